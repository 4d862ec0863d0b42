package app.cydebex.constants;

import com.calvaria.sisa.com.cydebex.R;

/**
 * Interface fields are implicitly public static final. The int and String ones are compile-time
 * constants copied into each class that reads them, so a changed value takes effect only once
 * every reader is recompiled.
 */
public interface ReportConstants {

    int levelOne = 1;
    int levelTwo = 2;
    int levelThree = 3;
    /**
     * There is no level 4; the values jump from 3 to 5, so a level cannot double as a dense index
     * from 1 to 6.
     */
    int levelFive = 5;
    int levelSix = 6;
    int levelSeven = 7;

    int modeOne = 1;
    int modeTwo = 2;
    int modeThree = 3;
    /**
     * Modes skip 4 in the same way.
     */
    int modeFive = 5;

    String codeFirst = "0001";
    String codeSecond = "0002";

    /**
     * These hold the same strings as codeFirst/codeSecond, and codeFirstB/codeSecondB repeat them
     * again, so an equals() test on a value cannot tell which pair it came from.
     */
    String codeFirstAlt = "0001";
    String codeSecondAlt = "0002";

    String flagOn = "1";
    String flagOff = "0";

    String codeFirstB = "0001";
    String codeSecondB = "0002";

    int typeOne = 1;
    int typeTwo = 2;

    /**
     * Five headers, and the array index is the column position.
     */
    String[] columnHeaders = {"소속", "회차", "응시일", "아이디", "이름"};

    /**
     * Only the array reference is final; the one array is shared, so writing an element changes it
     * for every reader.
     */
    int[] sectionIds = {R.string.section_1, R.string.section_2, R.string.section_3, R.string.section_4};

    /**
     * Index n-1 holds question n. For example, question 37 is questionIds[36]. There are 200
     * entries, so a question number above 200 throws ArrayIndexOutOfBoundsException.
     */
    int[] questionIds = {
        R.string.question_1, R.string.question_2, R.string.question_3, R.string.question_4, R.string.question_5,
        R.string.question_6, R.string.question_7, R.string.question_8, R.string.question_9, R.string.question_10,
        R.string.question_11, R.string.question_12, R.string.question_13, R.string.question_14, R.string.question_15,
        R.string.question_16, R.string.question_17, R.string.question_18, R.string.question_19, R.string.question_20,
        R.string.question_21, R.string.question_22, R.string.question_23, R.string.question_24, R.string.question_25,
        R.string.question_26, R.string.question_27, R.string.question_28, R.string.question_29, R.string.question_30,
        R.string.question_31, R.string.question_32, R.string.question_33, R.string.question_34, R.string.question_35,
        R.string.question_36, R.string.question_37, R.string.question_38, R.string.question_39, R.string.question_40,
        R.string.question_41, R.string.question_42, R.string.question_43, R.string.question_44, R.string.question_45,
        R.string.question_46, R.string.question_47, R.string.question_48, R.string.question_49, R.string.question_50,
        R.string.question_51, R.string.question_52, R.string.question_53, R.string.question_54, R.string.question_55,
        R.string.question_56, R.string.question_57, R.string.question_58, R.string.question_59, R.string.question_60,
        R.string.question_61, R.string.question_62, R.string.question_63, R.string.question_64, R.string.question_65,
        R.string.question_66, R.string.question_67, R.string.question_68, R.string.question_69, R.string.question_70,
        R.string.question_71, R.string.question_72, R.string.question_73, R.string.question_74, R.string.question_75,
        R.string.question_76, R.string.question_77, R.string.question_78, R.string.question_79, R.string.question_80,
        R.string.question_81, R.string.question_82, R.string.question_83, R.string.question_84, R.string.question_85,
        R.string.question_86, R.string.question_87, R.string.question_88, R.string.question_89, R.string.question_90,
        R.string.question_91, R.string.question_92, R.string.question_93, R.string.question_94, R.string.question_95,
        R.string.question_96, R.string.question_97, R.string.question_98, R.string.question_99, R.string.question_100,
        R.string.question_101, R.string.question_102, R.string.question_103, R.string.question_104, R.string.question_105,
        R.string.question_106, R.string.question_107, R.string.question_108, R.string.question_109, R.string.question_110,
        R.string.question_111, R.string.question_112, R.string.question_113, R.string.question_114, R.string.question_115,
        R.string.question_116, R.string.question_117, R.string.question_118, R.string.question_119, R.string.question_120,
        R.string.question_121, R.string.question_122, R.string.question_123, R.string.question_124, R.string.question_125,
        R.string.question_126, R.string.question_127, R.string.question_128, R.string.question_129, R.string.question_130,
        R.string.question_131, R.string.question_132, R.string.question_133, R.string.question_134, R.string.question_135,
        R.string.question_136, R.string.question_137, R.string.question_138, R.string.question_139, R.string.question_140,
        R.string.question_141, R.string.question_142, R.string.question_143, R.string.question_144, R.string.question_145,
        R.string.question_146, R.string.question_147, R.string.question_148, R.string.question_149, R.string.question_150,
        R.string.question_151, R.string.question_152, R.string.question_153, R.string.question_154, R.string.question_155,
        R.string.question_156, R.string.question_157, R.string.question_158, R.string.question_159, R.string.question_160,
        R.string.question_161, R.string.question_162, R.string.question_163, R.string.question_164, R.string.question_165,
        R.string.question_166, R.string.question_167, R.string.question_168, R.string.question_169, R.string.question_170,
        R.string.question_171, R.string.question_172, R.string.question_173, R.string.question_174, R.string.question_175,
        R.string.question_176, R.string.question_177, R.string.question_178, R.string.question_179, R.string.question_180,
        R.string.question_181, R.string.question_182, R.string.question_183, R.string.question_184, R.string.question_185,
        R.string.question_186, R.string.question_187, R.string.question_188, R.string.question_189, R.string.question_190,
        R.string.question_191, R.string.question_192, R.string.question_193, R.string.question_194, R.string.question_195,
        R.string.question_196, R.string.question_197, R.string.question_198, R.string.question_199, R.string.question_200
    };

    /**
     * Four choices; answer k is answerIds[k-1].
     */
    int[] answerIds = {R.string.answer_1, R.string.answer_2, R.string.answer_3, R.string.answer_4};

    /**
     * The \r\n puts the question on its own line, after the data-charge notice.
     */
    String networkWarning = "3G/LTE 통신망을 이용하여 문항을 다운로드 하면, 별도의 데이터 통화료가 발생할 수 있습니다.\r\n계속하시겠습니까?";

}
