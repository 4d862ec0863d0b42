/*
 * Reads and writes whole files as byte arrays, and parses exam content packages into EslsData
 * objects. Both parse methods walk the same record layout, repeated until a title length of 00 or
 * the cursor passes the end limit: a two-digit title length, the title, a one-digit field type, an
 * eight-digit payload size, then the payload. Both read the count of the first entry from
 * EslsData.getExamInfos() to choose three things: the start offset, where the flag byte sits, and
 * whether payloads are Base64 text or bytes decrypted by eSLSUtil. That shared state must be set
 * before either parse runs. Matched titles fill fields of the target object, and the paragraph and
 * problem texts go to ExamXml, which parses them into that same object.
 */
package com.calvaria.sisa.com.cydebex.util;

import android.annotation.SuppressLint;
import android.util.Base64;

import com.calvaria.sisa.com.util.ExamXml;
import com.calvaria.sisa.com.util.eSLSUtil;
import com.milenix.library.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * The lint suppression covers the toLowerCase() calls made without a Locale in the title matching
 * below.
 */
@SuppressLint("DefaultLocale")
public class EslsFileHelper {

    // Deletes the files directly inside the directory; the directory itself is kept.
    public static boolean deleteDirectory(String path) {
        // Starts true, so a missing path counts as success. It turns false at the first entry that
        // fails to delete, and the loop stops there, leaving later entries in place; a
        // subdirectory that still holds files fails delete(), since nothing here recurses.
        boolean result = true;
        File file = new File(path);

        if (file.exists()) {
            String[] filelist = file.list();
            for (int i = 0; i < filelist.length; i++) {
                // list() returns bare names, so each child path is rebuilt from the directory path
                // with a '/' separator.
                File file2 = new File(file.getPath() + "/" + filelist[i]);
                if (!file2.delete()) {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Returns the whole file as one array, or null when the file cannot be opened; errors are
     * logged, not thrown.
     */
    public static byte[] readFileBytes(String path) {
        byte[] byteData = null;
        FileInputStream fileStream = null;

        try {
            fileStream = new FileInputStream(path);
            // The buffer size comes from available(), and the loop keeps reading at the advanced
            // offset because one read() may return fewer bytes than asked. For a 10-byte file,
            // reads of 6 and 4 bytes give offsets 6 then 10, and the loop exits when the buffer is
            // full.
            byteData = new byte[fileStream.available()];

            int offset = 0, count;
            while (offset < byteData.length
                    && (count = fileStream.read(byteData, offset, byteData.length - offset)) != -1) {
                offset += count;
            }

            try {
                fileStream.close();
            } catch (Exception e) {
                Logger.error("modDownload loadFileData()", "test close ouput stream error");
            }
        } catch (Exception e) {
            // If a read fails after the buffer was allocated, byteData is still returned, holding
            // the bytes read before the failure and zeros after them.
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
            Logger.error("modDownload loadFileData()", "test load file data error");
        }

        return byteData;
    }

    /**
     * Writes byteData to conPath/fileName, creating missing directories and replacing an existing
     * file; returns true on success and false after any failure, which is logged rather than
     * thrown.
     */
    public static boolean writeFileBytes(byte[] byteData, String conPath, String fileName) {
        File outFile = null;
        FileOutputStream fileOutputStream = null;

        try {
            File conFile = new File(conPath);
            if (!conFile.exists()) {
                conFile.mkdirs();
            }

            outFile = new File(conFile.getPath() + "/" + fileName);
            if (outFile.exists()) {
                outFile.delete();
            }

            fileOutputStream = new FileOutputStream(outFile);
            // A null byteData throws here after an empty file was already created; the catch below
            // deletes it and the method returns false.
            for (int i = 0; i < byteData.length; i++) {
                fileOutputStream.write(byteData[i]);
            }

            try {
                fileOutputStream.close();
            } catch (Exception e) {
                Logger.error("modDownload loadFileData()", "test close ouput stream error");
            }

            return true;
        } catch (Exception e) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
            // Deleting the partly written file, together with the earlier delete of any old file,
            // means a failed save leaves no file at the target path.
            try {
                if (outFile != null) {
                    if (outFile.exists()) {
                        outFile.delete();
                    }
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            Logger.error("modDownload loadFileData()", "test save data error");
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Parses a paragraph package into conData and returns true, or returns false when the flag
     * byte is the character '0', before any record is read. Any failure inside the record loop,
     * such as a non-digit size or a payload running past the array, is logged with the record
     * number and rethrown as a plain Exception carrying error code 13006.
     */
    public static boolean parseParagraphData(byte[] byteData, EslsData.SecureMedia conData) throws Exception {
        int temRow_CheckStart = 0;
        String titleName = "";
        byte[] titleByte = null;
        int fieldSize = 0;
        String fieldType = "";
        String fieldSize_str = "";
        String fieldData_str = "";
        String numberData_str = "";
        String stringTemp = "";
        // eSLS is used only in the non-zero-count branch, where type 2 payloads are decrypted into
        // text.
        eSLSUtil eSLS = new eSLSUtil();

        String preCheck_flag = "";
        // With count 0, records start at offset 0 and the flag is read from index 1, which is also
        // the second digit of the first title length. Otherwise index 0 holds the flag and records
        // start at 1. These reads sit outside the try, so an array too short for them throws
        // directly, not as error 13006.
        if (EslsData.getExamInfos().get(0).count == 0) {
            temRow_CheckStart = 0;
            preCheck_flag = Character.toString((char) byteData[1]);
        } else {
            temRow_CheckStart = 1;
            preCheck_flag = Character.toString((char) byteData[0]);
        }
        if (preCheck_flag.equals("0")) {
            Logger.info("esls_flag", "test==");
            return false;
        }

        int temp_i = 0;
        try {
            // Each pass consumes one record and moves temRow_CheckStart past it; temp_i counts
            // records for the error log. For example, the bytes 04, isok, 1, 00000001, Y give
            // title length 4, title isok, type 1, size 1 and payload Y, advancing the cursor
            // 2+4+1+8+1 = 16 bytes.
            while (true) {
                temp_i++;
                // 제목사이즈
                stringTemp = "";
                for (int i = 0; i < 2; i++) {
                    stringTemp += Character.toString((char) byteData[temRow_CheckStart]);
                    temRow_CheckStart++;
                }
                // A title length of 00 marks the end of the records.
                if (Integer.parseInt(stringTemp) == 0) {
                    break;
                }

                // 제목
                titleName = "";
                // Title bytes are cast to char without masking, so only ASCII titles can match the
                // names tested below.
                for (int j = 0; j < Integer.parseInt(stringTemp); j++) {
                    titleName += Character.toString((char) byteData[temRow_CheckStart]);
                    temRow_CheckStart++;
                }
                Logger.error("stringTemp", titleName);
                // 필드타입
                fieldType = "" + Character.toString((char) byteData[temRow_CheckStart]);
                temRow_CheckStart++;

                // 필드 사이즈
                fieldSize_str = "";
                // The size is always eight ASCII digits read as a decimal, so 00000120 means a
                // 120-byte payload; a non-digit byte makes parseInt throw, which aborts the parse.
                for (int l = 0; l < 8; l++) {
                    fieldSize_str += Character.toString((char) (byteData[temRow_CheckStart] & 0xFF));
                    temRow_CheckStart++;
                }
                fieldSize = Integer.parseInt(fieldSize_str);
                Logger.error("fieldType", Integer.parseInt(fieldType) + "--");
                //필드 데이터
                switch (Integer.parseInt(fieldType)) {
                    case 1:
                        fieldData_str = "";
                        for (int o = 0; o < fieldSize; o++) {
                            fieldData_str += Character.toString((char) (byteData[temRow_CheckStart]));
                            temRow_CheckStart++;
                        }
                        break;
                    case 2:
                        titleByte = new byte[fieldSize];
                        for (int o = 0; o < fieldSize; o++) {
                            titleByte[o] = (byteData[temRow_CheckStart]);
                            temRow_CheckStart++;
                        }
                        break;
                    case 3:
                        numberData_str = "";
                        for (int o = 0; o < fieldSize; o++) {
                            numberData_str += Character.toString((char) (byteData[temRow_CheckStart]));
                            temRow_CheckStart++;
                        }
                        Integer.parseInt(numberData_str);
                        break;
                    case 4:
                        numberData_str = "";
                        for (int o = 0; o < fieldSize; o++) {
                            numberData_str += Character.toString((char) (byteData[temRow_CheckStart]));
                            temRow_CheckStart++;
                        }
                        Float.parseFloat(numberData_str);
                        break;
                }

                // In encodingType 0, text fields are Base64 text in a type 1 payload, and media
                // fields are Base64 bytes in a type 2 payload. Titles match case-insensitively.
                // conData.path is set before the XML parse because that parse reads it.
                if (EslsData.getExamInfos().get(0).count == 0) {
                    if (titleName.toLowerCase().equals("paragraph")) {
                        // 문제지, 지문
                        conData.path = new String(Base64.decode(fieldData_str.getBytes(), 0));
                        ExamXml.parseParagraphXml(conData.path, conData);
                    } else if (titleName.toLowerCase().equals("paragraphexplain")) {
                        // 해설문제지
                        conData.uri = new String(Base64.decode(fieldData_str.getBytes(), 0));
                        ExamXml.parseTranXml(conData.uri, conData);
                    } else if (titleName.toLowerCase().equals("audiodirect")) {
                        // A zero size skips the assignment, leaving the field as it was rather
                        // than storing an empty array.
                        if (fieldSize > 0) {
                            conData.header = Base64.decode(titleByte, 0);
                        }
                    } else if (titleName.toLowerCase().equals("audiopara")) {
                        Logger.info("esls_flag", "test==" + fieldSize);
                        if (fieldSize > 0) {
                            conData.body = Base64.decode(titleByte, 0);
                        }
                    } else if (titleName.toLowerCase().equals("imgpara01")) {
                        if (fieldSize > 0) {
                            conData.footerBytes = Base64.decode(titleByte, 0);
                        }
                    } else if (titleName.toLowerCase().equals("imgpara02")) {
                        if (fieldSize > 0) {
                            conData.signatureBytes = Base64.decode(titleByte, 0);
                        }
                    } else if (titleName.toLowerCase().equals("imgpara03")) {
                        if (fieldSize > 0) {
                            conData.nonceBytes = Base64.decode(titleByte, 0);
                        }
                    } else if (titleName.toLowerCase().equals("imgtran01")) {
                        if (fieldSize > 0) {
                            conData.keyBytes = Base64.decode(titleByte, 0);
                        }
                    } else if (titleName.toLowerCase().equals("imgtran02")) {
                        if (fieldSize > 0) {
                            conData.digest = Base64.decode(titleByte, 0);
                        }
                    } else if (titleName.toLowerCase().equals("imgtran03")) {
                        if (fieldSize > 0) {
                            conData.cipherText = Base64.decode(titleByte, 0);
                        }
                    } else if (titleName.toLowerCase().equals("isok")) {
                        // The isok value is stored as the raw type 1 text without Base64 decoding,
                        // in both modes.
                        conData.title = fieldData_str;
                    }
                } else {
                    // In this mode the paragraph texts arrive as type 2 bytes decrypted by
                    // eSLSUtil, and media fields keep their bytes as read, undecoded. There is no
                    // imgpara03 case here, so nonceBytes is not set in this mode.
                    if (titleName.toLowerCase().equals("paragraph")) {
                        // 문제지, 지문
                        conData.path = eSLS.decryptBytes(titleByte);
                        ExamXml.parseParagraphXml(conData.path, conData);
                    } else if (titleName.toLowerCase().equals("paragraphexplain")) {
                        // 해설문제지
                        conData.uri = eSLS.decryptBytes(titleByte);
                        ExamXml.parseTranXml(conData.uri, conData);
                    } else if (titleName.toLowerCase().equals("audiodirect")) {
                        if (fieldSize > 0)
                            conData.header = titleByte;
                    } else if (titleName.toLowerCase().equals("audiopara")) {
                        if (fieldSize > 0)
                            conData.body = titleByte;
                    } else if (titleName.toLowerCase().equals("imgpara01")) {
                        if (fieldSize > 0)
                            conData.footerBytes = titleByte;
                    } else if (titleName.toLowerCase().equals("imgpara02")) {
                        if (fieldSize > 0)
                            conData.signatureBytes = titleByte;
                    } else if (titleName.toLowerCase().equals("imgtran01")) {
                        if (fieldSize > 0)
                            conData.keyBytes = titleByte;
                    } else if (titleName.toLowerCase().equals("imgtran02")) {
                        if (fieldSize > 0)
                            conData.digest = titleByte;
                    } else if (titleName.toLowerCase().equals("imgtran03")) {
                        if (fieldSize > 0)
                            conData.cipherText = titleByte;
                    } else if (titleName.toLowerCase().equals("isok")) {
                        conData.title = fieldData_str;
                    }
                }

                // With count 0 the loop stops once fewer than two bytes remain after the record;
                // otherwise it stops only when the cursor is past the array length. A 00 title
                // length can end it earlier in either mode.
                if (EslsData.getExamInfos().get(0).count == 0) {
                    if (temRow_CheckStart > (byteData.length - 2))
                        break;
                } else {
                    if (temRow_CheckStart > byteData.length)
                        break;
                }
            }
        } catch (Exception e) {
            // Because the try wraps the whole loop, the first bad record aborts the parse, while
            // fields set by earlier records stay on conData.
            e.printStackTrace();
            Logger.info("modDownload setQuestionData()", "test set data temp loc : " + temp_i);
            Logger.error("modDownload setQuestionData()", "test set data error : " + e.toString());
            throw new Exception("데이터를 처리하는 동안 오류가 발생하였습니다.\nError Code : 13006");
        }

        return true;
    }

    /**
     * Parses a problem package into conData with the same record layout, start offset and flag
     * rule as parseParagraphData, returning false without logging when the flag is '0'. Here the
     * try sits inside the loop, but any failure still ends the parse, rethrown with error code
     * 13004.
     */
    public static boolean parseProblemData(byte[] byteData, EslsData.EncryptedPayload conData) throws Exception {
        int temRow_CheckStart = 0;
        String titleName = "";
        byte[] titleByte = null;
        int fieldSize = 0;
        String fieldType = "";
        String fieldSize_str = "";
        String fieldData_str = "";
        String numberData_str = "";
        String stringTemp = "";
        int temp_i = 0;
        // eSLS is used only in the non-zero-count branch, to decrypt the problem texts.
        eSLSUtil eSLS = new eSLSUtil();

        String preCheck_flag = "";
        if (EslsData.getExamInfos().get(0).count == 0) {
            temRow_CheckStart = 0;
            preCheck_flag = Character.toString((char) byteData[1]);
        } else {
            temRow_CheckStart = 1;
            preCheck_flag = Character.toString((char) byteData[0]);
        }
        if (preCheck_flag.equals("0")) {
            return false;
        }

        while (true) {
            temp_i++;
            try {
                // 제목사이즈
                stringTemp = "";
                for (int i = 0; i < 2; i++) {
                    stringTemp += Character.toString((char) byteData[temRow_CheckStart]);
                    temRow_CheckStart++;
                }

                // As in the paragraph parser, a 00 title length ends the records.
                if (Integer.parseInt(stringTemp) == 0) {
                    break;
                }

                // 제목
                titleName = "";
                for (int j = 0; j < Integer.parseInt(stringTemp); j++) {
                    titleName += Character.toString((char) byteData[temRow_CheckStart]);
                    temRow_CheckStart++;
                }

                // 필드타입
                fieldType = "" + Character.toString((char) byteData[temRow_CheckStart]);
                temRow_CheckStart++;

                // 필드 사이즈
                fieldSize_str = "";
                for (int l = 0; l < 8; l++) {
                    fieldSize_str += Character.toString((char) (byteData[temRow_CheckStart] & 0xFF));
                    temRow_CheckStart++;
                }
                fieldSize = Integer.parseInt(fieldSize_str);

                //필드 데이터
                switch (Integer.parseInt(fieldType)) {
                    case 1:
                        fieldData_str = "";
                        for (int o = 0; o < fieldSize; o++) {
                            fieldData_str += Character.toString((char) (byteData[temRow_CheckStart]));
                            temRow_CheckStart++;
                        }
                        break;
                    case 2:
                        titleByte = new byte[fieldSize];
                        for (int o = 0; o < fieldSize; o++) {
                            titleByte[o] = (byteData[temRow_CheckStart]);
                            temRow_CheckStart++;
                        }
                        break;
                    case 3:
                        numberData_str = "";
                        for (int o = 0; o < fieldSize; o++) {
                            numberData_str += Character.toString((char) (byteData[temRow_CheckStart]));
                            temRow_CheckStart++;
                        }
                        Integer.parseInt(numberData_str);
                        break;
                    case 4:
                        numberData_str = "";
                        for (int o = 0; o < fieldSize; o++) {
                            numberData_str += Character.toString((char) (byteData[temRow_CheckStart]));
                            temRow_CheckStart++;
                        }
                        Float.parseFloat(numberData_str);
                        break;
                }

                if (EslsData.getExamInfos().get(0).count == 0) {
                    // The part record stores its text and also sets a fixed answer prompt as the
                    // subject.
                    if (titleName.toLowerCase().equals("part")) {
                        conData.date = fieldData_str;
                        conData.subject = "Mark your answer on your screen";
                    } else if (titleName.toLowerCase().equals("correct")) {
                        conData.cipher = fieldData_str;
                    } else if (titleName.toLowerCase().equals("audioproblem")) {
                        // A zero size keeps any earlier publicKey instead of storing an empty
                        // array.
                        if (fieldSize > 0) {
                            conData.publicKey = Base64.decode(titleByte, 0);
                        }
                    } else if (titleName.toLowerCase().equals("imageproblem")) {
                        if (fieldSize > 0) {
                            conData.signature = Base64.decode(titleByte, 0);
                        }
                    } else if (titleName.toLowerCase().equals("problem")) {
                        // The problem XML (encoding) is set before parseQuestionXml because that parse reads it.
                        conData.encoding = new String(Base64.decode(fieldData_str.getBytes(), 0));
                        ExamXml.parseQuestionXml(conData.encoding, conData);
                    } else if (titleName.toLowerCase().equals("problemexplain")) {
                        // As with problem, the decoded text is stored on conData before
                        // parseQuestionDetailXml receives it.
                        conData.author = new String(Base64.decode(fieldData_str.getBytes(), 0));
                        ExamXml.parseQuestionDetailXml(conData.author, conData);
                    } else if (titleName.toLowerCase().equals("entrydate")) {
                        // entrydate and aiflag are matched only in this mode. aiflag stores
                        // nothing, and in the other mode both titles fall through unmatched.
                        conData.nonce = fieldData_str;
                    } else if (titleName.toLowerCase().equals("isok")) {
                        conData.title = fieldData_str;
                    } else if (titleName.toLowerCase().equals("aiflag")) {
                    }
                } else {
                    if (titleName.toLowerCase().equals("part")) {
                        conData.date = fieldData_str;
                        conData.subject = "Mark your answer on your screen";
                    } else if (titleName.toLowerCase().equals("correct")) {
                        conData.cipher = fieldData_str;
                    } else if (titleName.toLowerCase().equals("audioproblem")) {
                        if (fieldSize > 0)
                            conData.publicKey = titleByte;
                    } else if (titleName.toLowerCase().equals("imageproblem")) {
                        if (fieldSize > 0)
                            conData.signature = titleByte;
                    } else if (titleName.toLowerCase().equals("problem")) {
                        // Problem texts in this mode are type 2 bytes turned into text by
                        // eSLSUtil.decryptBytes before ExamXml parses them.
                        conData.encoding = eSLS.decryptBytes(titleByte);
                        ExamXml.parseQuestionXml(conData.encoding, conData);
                    } else if (titleName.toLowerCase().equals("problemexplain")) {
                        conData.author = eSLS.decryptBytes(titleByte);
                        ExamXml.parseQuestionDetailXml(conData.author, conData);
                    } else if (titleName.toLowerCase().equals("isok")) {
                        conData.title = fieldData_str;
                    }
                }
                // Same end test as parseParagraphData: in count 0 mode, up to two trailing bytes
                // are left unread.
                if (EslsData.getExamInfos().get(0).count == 0) {
                    if (temRow_CheckStart > (byteData.length - 2))
                        break;
                } else {
                    if (temRow_CheckStart > byteData.length)
                        break;
                }
            } catch (Exception e) {
                // The catch rethrows, so the loop never continues after an error; temp_i in the
                // log tells which record failed.
                e.printStackTrace();
                Logger.info("modDownload setQuestionData()", "test set data temp loc : " + temp_i);
                Logger.error("modDownload setQuestionData()", "test set data error : " + e.getMessage());
                throw new Exception("데이터를 처리하는 동안 오류가 발생하였습니다.\nError Code : 13004");
            }
        }
        // Reached only through a break: a 00 title length or the cursor crossing the end limit.
        return true;
    }
}
