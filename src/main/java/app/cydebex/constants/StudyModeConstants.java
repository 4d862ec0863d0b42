/*
 * Declares only constants: integer settings, four-digit code strings, string flags, a study-mode
 * key, levels one to thirteen, and arrays of raw and drawable resource ids. As interface fields
 * they are implicitly public static final. The primitive and String values are compile-time
 * constants that javac copies into every class using them, so changing one means recompiling those
 * classes; the arrays are built when the interface is initialized.
 */
package app.cydebex.constants;

import com.calvaria.sisa.com.cydebex.Res.Drawable2;
import com.calvaria.sisa.com.cydebex.R;

/**
 * 학습 관련 상수 모음.
 */
public interface StudyModeConstants {

	/**
	 * Nothing here ties these ints to the array lengths below, which are 4, 200 and 4 entries.
	 */
	int questionSetA = 2;
	int questionSetB = 3;
	int maxScore = 100;
	/**
	 * Declared short, so the literal must stay within -32768..32767; 5651 fits without a cast.
	 */
	short shortCode = 5651;

	/**
	 * codeStepOne, codeAltOne and codeOne all hold "0001", as the Two variants hold "0002"; equal
	 * literals are interned, so they share one String instance, but comparisons should still use
	 * equals.
	 */
	String codeStepOne = "0001";
	String codeStepTwo = "0002";
	String codeAltOne = "0001";
	String codeAltTwo = "0002";

	/**
	 * These flags are strings, not ints, so "1".equals(x) matches while comparing against the int
	 * enabledFlag needs parsing first.
	 */
	String flagOn2 = "1";
	String flagOff2 = "0";

	/**
	 * Zero-padded to four characters, so codeSix is "0006" and an unpadded "6" does not compare
	 * equal.
	 */
	String codeZero = "0000";
	String codeOne = "0001";
	String codeTwo = "0002";
	String codeThree = "0003";
	String codeFour = "0004";
	String codeFive = "0005";
	String codeSix = "0006";

	int modeOne2 = 1;
	int modeTwo2 = 2;
	String markAnswerMessage = "Mark your answer on your screen.";

	String studyModeKey = "study_mode";

	/**
	 * Each levelN equals N from 1 to 13 with no gaps; no named constant exists outside that range.
	 */
	int levelOne2 = 1;
	int levelTwo2 = 2;
	int levelThree2 = 3;
	int levelFour = 4;
	int levelFive2 = 5;
	int levelSix2 = 6;
	int levelSeven2 = 7;
	int levelEight = 8;
	int levelNine = 9;
	int levelTen = 10;
	int levelEleven = 11;
	int levelTwelve = 12;
	int levelThirteen = 13;

	/** 화면 가로 해상도 기준(px) */
	int screenWidthLimit = 1280;

	/**
	 * An int, unlike the string flags flagOn2 and flagOff2.
	 */
	int enabledFlag = 1;

	int visibleFlag = 1;

	int[] questionIdsA = {
			R.raw.section_1, R.raw.section_2, R.raw.section_3, R.raw.section_4
	};

	/**
	 * Exactly 200 ids in order, so question n sits at index n - 1: index 0 is question_1, index
	 * 199 is question_200, and index 200 throws ArrayIndexOutOfBoundsException.
	 */
	int[] questionIdsB = {
			R.raw.question_1, R.raw.question_2, R.raw.question_3, R.raw.question_4,
			R.raw.question_5, R.raw.question_6, R.raw.question_7, R.raw.question_8,
			R.raw.question_9, R.raw.question_10, R.raw.question_11, R.raw.question_12,
			R.raw.question_13, R.raw.question_14, R.raw.question_15, R.raw.question_16,
			R.raw.question_17, R.raw.question_18, R.raw.question_19, R.raw.question_20,
			R.raw.question_21, R.raw.question_22, R.raw.question_23, R.raw.question_24,
			R.raw.question_25, R.raw.question_26, R.raw.question_27, R.raw.question_28,
			R.raw.question_29, R.raw.question_30, R.raw.question_31, R.raw.question_32,
			R.raw.question_33, R.raw.question_34, R.raw.question_35, R.raw.question_36,
			R.raw.question_37, R.raw.question_38, R.raw.question_39, R.raw.question_40,
			R.raw.question_41, R.raw.question_42, R.raw.question_43, R.raw.question_44,
			R.raw.question_45, R.raw.question_46, R.raw.question_47, R.raw.question_48,
			R.raw.question_49, R.raw.question_50, R.raw.question_51, R.raw.question_52,
			R.raw.question_53, R.raw.question_54, R.raw.question_55, R.raw.question_56,
			R.raw.question_57, R.raw.question_58, R.raw.question_59, R.raw.question_60,
			R.raw.question_61, R.raw.question_62, R.raw.question_63, R.raw.question_64,
			R.raw.question_65, R.raw.question_66, R.raw.question_67, R.raw.question_68,
			R.raw.question_69, R.raw.question_70, R.raw.question_71, R.raw.question_72,
			R.raw.question_73, R.raw.question_74, R.raw.question_75, R.raw.question_76,
			R.raw.question_77, R.raw.question_78, R.raw.question_79, R.raw.question_80,
			R.raw.question_81, R.raw.question_82, R.raw.question_83, R.raw.question_84,
			R.raw.question_85, R.raw.question_86, R.raw.question_87, R.raw.question_88,
			R.raw.question_89, R.raw.question_90, R.raw.question_91, R.raw.question_92,
			R.raw.question_93, R.raw.question_94, R.raw.question_95, R.raw.question_96,
			R.raw.question_97, R.raw.question_98, R.raw.question_99, R.raw.question_100,
			R.raw.question_101, R.raw.question_102, R.raw.question_103, R.raw.question_104,
			R.raw.question_105, R.raw.question_106, R.raw.question_107, R.raw.question_108,
			R.raw.question_109, R.raw.question_110, R.raw.question_111, R.raw.question_112,
			R.raw.question_113, R.raw.question_114, R.raw.question_115, R.raw.question_116,
			R.raw.question_117, R.raw.question_118, R.raw.question_119, R.raw.question_120,
			R.raw.question_121, R.raw.question_122, R.raw.question_123, R.raw.question_124,
			R.raw.question_125, R.raw.question_126, R.raw.question_127, R.raw.question_128,
			R.raw.question_129, R.raw.question_130, R.raw.question_131, R.raw.question_132,
			R.raw.question_133, R.raw.question_134, R.raw.question_135, R.raw.question_136,
			R.raw.question_137, R.raw.question_138, R.raw.question_139, R.raw.question_140,
			R.raw.question_141, R.raw.question_142, R.raw.question_143, R.raw.question_144,
			R.raw.question_145, R.raw.question_146, R.raw.question_147, R.raw.question_148,
			R.raw.question_149, R.raw.question_150, R.raw.question_151, R.raw.question_152,
			R.raw.question_153, R.raw.question_154, R.raw.question_155, R.raw.question_156,
			R.raw.question_157, R.raw.question_158, R.raw.question_159, R.raw.question_160,
			R.raw.question_161, R.raw.question_162, R.raw.question_163, R.raw.question_164,
			R.raw.question_165, R.raw.question_166, R.raw.question_167, R.raw.question_168,
			R.raw.question_169, R.raw.question_170, R.raw.question_171, R.raw.question_172,
			R.raw.question_173, R.raw.question_174, R.raw.question_175, R.raw.question_176,
			R.raw.question_177, R.raw.question_178, R.raw.question_179, R.raw.question_180,
			R.raw.question_181, R.raw.question_182, R.raw.question_183, R.raw.question_184,
			R.raw.question_185, R.raw.question_186, R.raw.question_187, R.raw.question_188,
			R.raw.question_189, R.raw.question_190, R.raw.question_191, R.raw.question_192,
			R.raw.question_193, R.raw.question_194, R.raw.question_195, R.raw.question_196,
			R.raw.question_197, R.raw.question_198, R.raw.question_199, R.raw.question_200
	};

	int[] questionIdsC = {
			R.raw.answer_1, R.raw.answer_2, R.raw.answer_3, R.raw.answer_4
	};

	/**
	 * Each array holds exactly two drawable ids, the 1 entry at index 0 and the 2 entry at index
	 * 1.
	 */
	int[] partIdsA = {Drawable2.partA1, Drawable2.partA2};
	int[] partIdsB = {Drawable2.partB1, Drawable2.partB2};
	int[] partIdsC = {Drawable2.partC1, Drawable2.partC2};
	int[] partIdsD = {Drawable2.partD1, Drawable2.partD2};
}
