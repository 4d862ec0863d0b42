package app.cydebex.constants;

import com.calvaria.sisa.com.cydebex.Res.Drawable2;
import com.calvaria.sisa.com.cydebex.Res.StringRes;

/**
 * 학습 관련 상수 모음.
 */
public interface StudyModeConstants {

	/**
	 * Every field here is implicitly public static final. Primitive and String values are inlined
	 * into callers at compile time, so changing one means rebuilding the classes that use it.
	 */
	int questionSetA = 2;
	int questionSetB = 3;
	int maxScore = 100;
	/**
	 * This is declared short, so any new value must stay within -32768 to 32767.
	 */
	short shortCode = 5651;

	/**
	 * These codes are four-character zero-padded strings. codeStepOne, codeAltOne and codeOne all
	 * hold "0001", but editing one leaves the others unchanged.
	 */
	String codeStepOne = "0001";
	String codeStepTwo = "0002";
	String codeAltOne = "0001";
	String codeAltTwo = "0002";

	/**
	 * These flags are strings, so "1".equals(enabledFlag) is false. They cannot stand in for the
	 * int flags below.
	 */
	String flagOn2 = "1";
	String flagOff2 = "0";

	/**
	 * The codes run from "0000" to "0006". Compare them as text, because "1" does not equal
	 * "0001".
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
	 * The levels run contiguously from 1 to 13, so each value equals its number. modeOne2 and
	 * enabledFlag share the value 1, so the compiler cannot catch a mix-up between them.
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

	int enabledFlag = 1;

	int visibleFlag = 1;

	/**
	 * Final only fixes the array reference. Writing to an element changes it for every user of
	 * this interface. Valid indices are 0 to 3.
	 */
	int[] questionIdsA = {
			StringRes.questionA1, StringRes.questionA2, StringRes.questionA3, StringRes.questionA4
	};

	/**
	 * This array has 200 entries, so valid indices are 0 to 199.
	 */
	int[] questionIdsB = {
			StringRes.questionB1, StringRes.questionB2, StringRes.questionB3, StringRes.questionB4,
			StringRes.questionB5, StringRes.questionB6, StringRes.questionB7, StringRes.questionB8,
			StringRes.questionB9, StringRes.questionB10, StringRes.questionB11, StringRes.questionB12,
			StringRes.questionB13, StringRes.questionB14, StringRes.questionB15, StringRes.questionB16,
			StringRes.questionB17, StringRes.questionB18, StringRes.questionB19, StringRes.questionB20,
			StringRes.questionB21, StringRes.questionB22, StringRes.questionB23, StringRes.questionB24,
			StringRes.questionB25, StringRes.questionB26, StringRes.questionB27, StringRes.questionB28,
			StringRes.questionB29, StringRes.questionB30, StringRes.questionB31, StringRes.questionB32,
			StringRes.questionB33, StringRes.questionB34, StringRes.questionB35, StringRes.questionB36,
			StringRes.questionB37, StringRes.questionB38, StringRes.questionB39, StringRes.questionB40,
			StringRes.questionB41, StringRes.questionB42, StringRes.questionB43, StringRes.questionB44,
			StringRes.questionB45, StringRes.questionB46, StringRes.questionB47, StringRes.questionB48,
			StringRes.questionB49, StringRes.questionB50, StringRes.questionB51, StringRes.questionB52,
			StringRes.questionB53, StringRes.questionB54, StringRes.questionB55, StringRes.questionB56,
			StringRes.questionB57, StringRes.questionB58, StringRes.questionB59, StringRes.questionB60,
			StringRes.questionB61, StringRes.questionB62, StringRes.questionB63, StringRes.questionB64,
			StringRes.questionB65, StringRes.questionB66, StringRes.questionB67, StringRes.questionB68,
			StringRes.questionB69, StringRes.questionB70, StringRes.questionB71, StringRes.questionB72,
			StringRes.questionB73, StringRes.questionB74, StringRes.questionB75, StringRes.questionB76,
			StringRes.questionB77, StringRes.questionB78, StringRes.questionB79, StringRes.questionB80,
			StringRes.questionB81, StringRes.questionB82, StringRes.questionB83, StringRes.questionB84,
			StringRes.questionB85, StringRes.questionB86, StringRes.questionB87, StringRes.questionB88,
			StringRes.questionB89, StringRes.questionB90, StringRes.questionB91, StringRes.questionB92,
			StringRes.questionB93, StringRes.questionB94, StringRes.questionB95, StringRes.questionB96,
			StringRes.questionB97, StringRes.questionB98, StringRes.questionB99, StringRes.questionB100,
			StringRes.questionB101, StringRes.questionB102, StringRes.questionB103, StringRes.questionB104,
			StringRes.questionB105, StringRes.questionB106, StringRes.questionB107, StringRes.questionB108,
			StringRes.questionB109, StringRes.questionB110, StringRes.questionB111, StringRes.questionB112,
			StringRes.questionB113, StringRes.questionB114, StringRes.questionB115, StringRes.questionB116,
			StringRes.questionB117, StringRes.questionB118, StringRes.questionB119, StringRes.questionB120,
			StringRes.questionB121, StringRes.questionB122, StringRes.questionB123, StringRes.questionB124,
			StringRes.questionB125, StringRes.questionB126, StringRes.questionB127, StringRes.questionB128,
			StringRes.questionB129, StringRes.questionB130, StringRes.questionB131, StringRes.questionB132,
			StringRes.questionB133, StringRes.questionB134, StringRes.questionB135, StringRes.questionB136,
			StringRes.questionB137, StringRes.questionB138, StringRes.questionB139, StringRes.questionB140,
			StringRes.questionB141, StringRes.questionB142, StringRes.questionB143, StringRes.questionB144,
			StringRes.questionB145, StringRes.questionB146, StringRes.questionB147, StringRes.questionB148,
			StringRes.questionB149, StringRes.questionB150, StringRes.questionB151, StringRes.questionB152,
			StringRes.questionB153, StringRes.questionB154, StringRes.questionB155, StringRes.questionB156,
			StringRes.questionB157, StringRes.questionB158, StringRes.questionB159, StringRes.questionB160,
			StringRes.questionB161, StringRes.questionB162, StringRes.questionB163, StringRes.questionB164,
			StringRes.questionB165, StringRes.questionB166, StringRes.questionB167, StringRes.questionB168,
			StringRes.questionB169, StringRes.questionB170, StringRes.questionB171, StringRes.questionB172,
			StringRes.questionB173, StringRes.questionB174, StringRes.questionB175, StringRes.questionB176,
			StringRes.questionB177, StringRes.questionB178, StringRes.questionB179, StringRes.questionB180,
			StringRes.questionB181, StringRes.questionB182, StringRes.questionB183, StringRes.questionB184,
			StringRes.questionB185, StringRes.questionB186, StringRes.questionB187, StringRes.questionB188,
			StringRes.questionB189, StringRes.questionB190, StringRes.questionB191, StringRes.questionB192,
			StringRes.questionB193, StringRes.questionB194, StringRes.questionB195, StringRes.questionB196,
			StringRes.questionB197, StringRes.questionB198, StringRes.questionB199, StringRes.questionB200
	};

	/**
	 * This array has four entries, indices 0 to 3, the same as questionIdsA.
	 */
	int[] questionIdsC = {
			StringRes.questionC1, StringRes.questionC2, StringRes.questionC3, StringRes.questionC4
	};

	/**
	 * Each part array has exactly two entries, at index 0 and 1.
	 */
	int[] partIdsA = {Drawable2.partA1, Drawable2.partA2};
	int[] partIdsB = {Drawable2.partB1, Drawable2.partB2};
	int[] partIdsC = {Drawable2.partC1, Drawable2.partC2};
	int[] partIdsD = {Drawable2.partD1, Drawable2.partD2};
}
