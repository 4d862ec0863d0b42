/*
 * Supplies fixed values for the report and test screens: numeric levels, modes and types, text
 * codes and flags, the column titles of a report table, and arrays of raw resource ids from the
 * generated R class for sections, questions and answers. Each array maps a zero-based position to
 * a one-based resource name, so a caller that converts a question number must subtract one. Every
 * listed raw file must exist in the resources, or the reference to it fails to build.
 */
package app.cydebex.constants;

import com.calvaria.sisa.com.cydebex.R;

public interface ReportConstants {

    /**
     * There is no level constant for 4; the defined levels are 1, 2, 3, 5, 6 and 7.
     */
    int levelOne = 1;
    int levelTwo = 2;
    int levelThree = 3;
    int levelFive = 5;
    int levelSix = 6;
    int levelSeven = 7;

    /**
     * The modes skip 4 in the same way, so no mode constant has the value 4.
     */
    int modeOne = 1;
    int modeTwo = 2;
    int modeThree = 3;
    int modeFive = 5;

    /**
     * codeFirst, codeFirstAlt and codeFirstB all hold "0001", and the three second codes all hold
     * "0002". Because equals() treats each trio as the same value, a caller cannot tell from a
     * value which name produced it.
     */
    String codeFirst = "0001";
    String codeSecond = "0002";

    String codeFirstAlt = "0001";
    String codeSecondAlt = "0002";

    /**
     * Flags are text, not numbers, so test them with equals() against "1" or "0", not with ==.
     */
    String flagOn = "1";
    String flagOff = "0";

    String codeFirstB = "0001";
    String codeSecondB = "0002";

    /**
     * typeOne and typeTwo have the same values as modeOne and modeTwo, so the type and the mode
     * must be kept in separate variables to stay distinct.
     */
    int typeOne = 1;
    int typeTwo = 2;

    /**
     * The five titles mean affiliation, round, test date, ID and name. Index 0 is affiliation and
     * index 4 is name, so a table built from this array has five columns in that order.
     */
    String[] columnHeaders = {"소속", "회차", "응시일", "아이디", "이름"};

    /**
     * Four entries: sectionIds[0] is section_1 and sectionIds[3] is section_4; index 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    int[] sectionIds = {R.raw.section_1, R.raw.section_2, R.raw.section_3, R.raw.section_4};

    /**
     * Two hundred entries in order: questionIds[0] is question_1, and question 57 is at
     * questionIds[56]. The last entry, question_200, is at index 199, and any index of 200 or more
     * throws.
     */
    int[] questionIds = {
        R.raw.question_1, R.raw.question_2, R.raw.question_3, R.raw.question_4, R.raw.question_5,
        R.raw.question_6, R.raw.question_7, R.raw.question_8, R.raw.question_9, R.raw.question_10,
        R.raw.question_11, R.raw.question_12, R.raw.question_13, R.raw.question_14, R.raw.question_15,
        R.raw.question_16, R.raw.question_17, R.raw.question_18, R.raw.question_19, R.raw.question_20,
        R.raw.question_21, R.raw.question_22, R.raw.question_23, R.raw.question_24, R.raw.question_25,
        R.raw.question_26, R.raw.question_27, R.raw.question_28, R.raw.question_29, R.raw.question_30,
        R.raw.question_31, R.raw.question_32, R.raw.question_33, R.raw.question_34, R.raw.question_35,
        R.raw.question_36, R.raw.question_37, R.raw.question_38, R.raw.question_39, R.raw.question_40,
        R.raw.question_41, R.raw.question_42, R.raw.question_43, R.raw.question_44, R.raw.question_45,
        R.raw.question_46, R.raw.question_47, R.raw.question_48, R.raw.question_49, R.raw.question_50,
        R.raw.question_51, R.raw.question_52, R.raw.question_53, R.raw.question_54, R.raw.question_55,
        R.raw.question_56, R.raw.question_57, R.raw.question_58, R.raw.question_59, R.raw.question_60,
        R.raw.question_61, R.raw.question_62, R.raw.question_63, R.raw.question_64, R.raw.question_65,
        R.raw.question_66, R.raw.question_67, R.raw.question_68, R.raw.question_69, R.raw.question_70,
        R.raw.question_71, R.raw.question_72, R.raw.question_73, R.raw.question_74, R.raw.question_75,
        R.raw.question_76, R.raw.question_77, R.raw.question_78, R.raw.question_79, R.raw.question_80,
        R.raw.question_81, R.raw.question_82, R.raw.question_83, R.raw.question_84, R.raw.question_85,
        R.raw.question_86, R.raw.question_87, R.raw.question_88, R.raw.question_89, R.raw.question_90,
        R.raw.question_91, R.raw.question_92, R.raw.question_93, R.raw.question_94, R.raw.question_95,
        R.raw.question_96, R.raw.question_97, R.raw.question_98, R.raw.question_99, R.raw.question_100,
        R.raw.question_101, R.raw.question_102, R.raw.question_103, R.raw.question_104, R.raw.question_105,
        R.raw.question_106, R.raw.question_107, R.raw.question_108, R.raw.question_109, R.raw.question_110,
        R.raw.question_111, R.raw.question_112, R.raw.question_113, R.raw.question_114, R.raw.question_115,
        R.raw.question_116, R.raw.question_117, R.raw.question_118, R.raw.question_119, R.raw.question_120,
        R.raw.question_121, R.raw.question_122, R.raw.question_123, R.raw.question_124, R.raw.question_125,
        R.raw.question_126, R.raw.question_127, R.raw.question_128, R.raw.question_129, R.raw.question_130,
        R.raw.question_131, R.raw.question_132, R.raw.question_133, R.raw.question_134, R.raw.question_135,
        R.raw.question_136, R.raw.question_137, R.raw.question_138, R.raw.question_139, R.raw.question_140,
        R.raw.question_141, R.raw.question_142, R.raw.question_143, R.raw.question_144, R.raw.question_145,
        R.raw.question_146, R.raw.question_147, R.raw.question_148, R.raw.question_149, R.raw.question_150,
        R.raw.question_151, R.raw.question_152, R.raw.question_153, R.raw.question_154, R.raw.question_155,
        R.raw.question_156, R.raw.question_157, R.raw.question_158, R.raw.question_159, R.raw.question_160,
        R.raw.question_161, R.raw.question_162, R.raw.question_163, R.raw.question_164, R.raw.question_165,
        R.raw.question_166, R.raw.question_167, R.raw.question_168, R.raw.question_169, R.raw.question_170,
        R.raw.question_171, R.raw.question_172, R.raw.question_173, R.raw.question_174, R.raw.question_175,
        R.raw.question_176, R.raw.question_177, R.raw.question_178, R.raw.question_179, R.raw.question_180,
        R.raw.question_181, R.raw.question_182, R.raw.question_183, R.raw.question_184, R.raw.question_185,
        R.raw.question_186, R.raw.question_187, R.raw.question_188, R.raw.question_189, R.raw.question_190,
        R.raw.question_191, R.raw.question_192, R.raw.question_193, R.raw.question_194, R.raw.question_195,
        R.raw.question_196, R.raw.question_197, R.raw.question_198, R.raw.question_199, R.raw.question_200
    };

    /**
     * Four entries, from answer_1 at index 0 to answer_4 at index 3.
     */
    int[] answerIds = {R.raw.answer_1, R.raw.answer_2, R.raw.answer_3, R.raw.answer_4};

    /**
     * Warns that downloading questions over 3G or LTE may cost extra data charges and asks whether
     * to continue. The \r\n splits the text into two lines.
     */
    String networkWarning = "3G/LTE 통신망을 이용하여 문항을 다운로드 하면, 별도의 데이터 통화료가 발생할 수 있습니다.\r\n계속하시겠습니까?";

}
