/*
 * Groups fixed integer identifiers into nested holder classes, one per kind, and computes nothing
 * at runtime. Every field is a public static int or int array that is not final, so readers fetch
 * it from the field each time, any code can reassign it, and none can serve as a switch case
 * label. The Styleable part pairs int arrays, whose entries partly repeat Attr values, with small
 * int fields whose values fall within those arrays' positions.
 */
package app.resources;

/**
 * Final, with a private constructor and only static members, so it acts purely as a namespace. The
 * value bands of its nested classes rise in declaration order and never overlap, from Attr
 * (2130968620 up to 2130969781) through Str (2131820993 up to 2131821367).
 */
public final class ResourceIds {
    private ResourceIds() {}
    public static final class Attr {
        /**
         * Each nested class has this same private no-argument constructor, so none can be
         * instantiated from outside ResourceIds and all access goes through static fields.
         */
        private Attr() {}
        /**
         * Values rise with the field number but skip some: 2130969095, between attrId10
         * (2130969094) and attrId11 (2130969096), has no field here, yet it appears in
         * Styleable.styleableArrayI.
         */
        public static int attrId1 = 2130968620;
        public static int attrId2 = 2130968986;
        public static int attrId3 = 2130968994;
        public static int attrId4 = 2130969087;
        public static int attrId5 = 2130969089;
        public static int attrId6 = 2130969090;
        public static int attrId7 = 2130969091;
        public static int attrId8 = 2130969092;
        public static int attrId9 = 2130969093;
        public static int attrId10 = 2130969094;
        public static int attrId11 = 2130969096;
        public static int attrId12 = 2130969097;
        public static int attrId13 = 2130969098;
        public static int attrId14 = 2130969781;
    }
    public static final class Bool {
        private Bool() {}
        /**
         * Two adjacent pairs far apart: 2131099675 and 2131099676, then 2131100318 and 2131100319.
         */
        public static int boolId1 = 2131099675;
        public static int boolId2 = 2131099676;
        public static int boolId3 = 2131100318;
        public static int boolId4 = 2131100319;
    }
    public static final class Color2 {
        private Color2() {}
        /**
         * Two gap-free runs: colorId1 to colorId8 cover 2131165330 to 2131165337, and colorId9 to
         * colorId23 cover 2131165863 to 2131165877.
         */
        public static int colorId1 = 2131165330;
        public static int colorId2 = 2131165331;
        public static int colorId3 = 2131165332;
        public static int colorId4 = 2131165333;
        public static int colorId5 = 2131165334;
        public static int colorId6 = 2131165335;
        public static int colorId7 = 2131165336;
        public static int colorId8 = 2131165337;
        public static int colorId9 = 2131165863;
        public static int colorId10 = 2131165864;
        public static int colorId11 = 2131165865;
        public static int colorId12 = 2131165866;
        public static int colorId13 = 2131165867;
        public static int colorId14 = 2131165868;
        public static int colorId15 = 2131165869;
        public static int colorId16 = 2131165870;
        public static int colorId17 = 2131165871;
        public static int colorId18 = 2131165872;
        public static int colorId19 = 2131165873;
        public static int colorId20 = 2131165874;
        public static int colorId21 = 2131165875;
        public static int colorId22 = 2131165876;
        public static int colorId23 = 2131165877;
    }
    public static final class Dimen {
        private Dimen() {}
        /**
         * Consecutive except for one gap: dimenId8 is 2131231595 and dimenId9 is 2131231597, so
         * 2131231596 has no field.
         */
        public static int dimenId1 = 2131231588;
        public static int dimenId2 = 2131231589;
        public static int dimenId3 = 2131231590;
        public static int dimenId4 = 2131231591;
        public static int dimenId5 = 2131231592;
        public static int dimenId6 = 2131231593;
        public static int dimenId7 = 2131231594;
        public static int dimenId8 = 2131231595;
        public static int dimenId9 = 2131231597;
        public static int dimenId10 = 2131231598;
        public static int dimenId11 = 2131231599;
        public static int dimenId12 = 2131231600;
    }
    public static final class Id {
        private Id() {}
        /**
         * idA through idG are consecutive (2131296299 to 2131296305) and follow directly after
         * idLower41 (2131296298); from idH on the lettered values jump irregularly.
         */
        public static int idA = 2131296299;
        public static int idB = 2131296300;
        public static int idC = 2131296301;
        public static int idD = 2131296302;
        public static int idE = 2131296303;
        public static int idF = 2131296304;
        public static int idG = 2131296305;
        public static int idH = 2131296317;
        public static int idI = 2131296319;
        public static int idJ = 2131296320;
        public static int idK = 2131296326;
        public static int idL = 2131296327;
        public static int idM = 2131296356;
        public static int idN = 2131296374;
        public static int idO = 2131296558;
        public static int idP = 2131296621;
        public static int idQ = 2131296700;
        public static int idR = 2131296736;
        public static int idS = 2131296740;
        public static int idT = 2131296841;
        public static int idU = 2131296854;
        public static int idV = 2131297083;
        public static int idW = 2131297084;
        public static int idX = 2131297249;
        public static int idY = 2131297251;
        public static int idZ = 2131297252;
        /**
         * Declaration order here does not follow value order. Odd-numbered fields step by one from
         * idLower1 (2131296273) to idLower29 (2131296287), while even-numbered ones climb
         * irregularly from 2131297253. From idLower31 on, the fields continue the first sequence,
         * 2131296288 to 2131296298. A lookup by value cannot rely on field order.
         */
        public static int idLower1 = 2131296273;
        public static int idLower2 = 2131297253;
        public static int idLower3 = 2131296274;
        public static int idLower4 = 2131297321;
        public static int idLower5 = 2131296275;
        public static int idLower6 = 2131297322;
        public static int idLower7 = 2131296276;
        public static int idLower8 = 2131297446;
        public static int idLower9 = 2131296277;
        public static int idLower10 = 2131297447;
        public static int idLower11 = 2131296278;
        public static int idLower12 = 2131297448;
        public static int idLower13 = 2131296279;
        public static int idLower14 = 2131297449;
        public static int idLower15 = 2131296280;
        public static int idLower16 = 2131297453;
        public static int idLower17 = 2131296281;
        public static int idLower18 = 2131297455;
        public static int idLower19 = 2131296282;
        public static int idLower20 = 2131297456;
        public static int idLower21 = 2131296283;
        public static int idLower22 = 2131297457;
        public static int idLower23 = 2131296284;
        public static int idLower24 = 2131297477;
        public static int idLower25 = 2131296285;
        public static int idLower26 = 2131297478;
        public static int idLower27 = 2131296286;
        public static int idLower28 = 2131297504;
        public static int idLower29 = 2131296287;
        public static int idLower30 = 2131297506;
        public static int idLower31 = 2131296288;
        public static int idLower32 = 2131296289;
        public static int idLower33 = 2131296290;
        public static int idLower34 = 2131296291;
        public static int idLower35 = 2131296292;
        public static int idLower36 = 2131296293;
        public static int idLower37 = 2131296294;
        public static int idLower38 = 2131296295;
        public static int idLower39 = 2131296296;
        public static int idLower40 = 2131296297;
        public static int idLower41 = 2131296298;
    }
    public static final class Animator {
        private Animator() {}
        public static int animatorId1 = 2131361877;
    }
    public static final class Layout {
        private Layout() {}
        /**
         * layoutId1 (2131492909) sits well below the rest, which cluster between 2131493085 and
         * 2131493099.
         */
        public static int layoutId1 = 2131492909;
        public static int layoutId2 = 2131493085;
        public static int layoutId3 = 2131493086;
        public static int layoutId4 = 2131493093;
        public static int layoutId5 = 2131493094;
        public static int layoutId6 = 2131493098;
        public static int layoutId7 = 2131493099;
    }
    public static final class Raw {
        private Raw() {}
        public static int rawId1 = 2131755580;
    }
    public static final class Str {
        private Str() {}
        /**
         * stringId1 to stringId5 lie close together from 2131820993, while stringId6 and stringId7
         * form an adjacent pair at 2131821366 and 2131821367.
         */
        public static int stringId1 = 2131820993;
        public static int stringId2 = 2131820994;
        public static int stringId3 = 2131820996;
        public static int stringId4 = 2131820999;
        public static int stringId5 = 2131821001;
        public static int stringId6 = 2131821366;
        public static int stringId7 = 2131821367;
    }
    public static final class Styleable {
        private Styleable() {}
		/**
		 * Mixes values far below every band in this file, which no field here matches, with Attr
		 * values: 2130968620 equals Attr.attrId1, while 2130969190 has no Attr field.
		 */
		public static int[] styleableArrayA = {16843173, 16843551, 16844359, 2130968620, 2130969190};
		public static int styleableIndexA = 9;
		public static int styleableIndexB = 0;
		/**
		 * Twelve entries, all in the low range. The fields styleableIndexC through styleableIndexN
		 * take the values 0 through 11, one per position of this array, even though other arrays
		 * are declared between them.
		 */
		public static int[] styleableArrayB = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
		public static int styleableIndexC = 0;
		public static int styleableIndexD = 1;
		public static int styleableIndexE = 2;
		public static int styleableIndexF = 3;
		public static int styleableIndexG = 4;
		/**
		 * Its single entry equals Attr.attrId3 (2130968994).
		 */
		public static int[] styleableArrayG = {2130968994};
		public static int styleableIndexH = 5;
		public static int styleableIndexI = 6;
		/**
		 * Seven entries: the first six equal Attr.attrId5 through attrId10, and the seventh,
		 * 2130969095, is the only value in that run with no Attr field. styleableIndexj through
		 * styleableIndexp hold 0 to 6, matching its seven positions.
		 */
		public static int[] styleableArrayI = {2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095};
		public static int styleableIndexJ = 7;
		public static int styleableIndexK = 8;
		public static int styleableIndexL = 9;
		public static int styleableIndexM = 10;
		public static int styleableIndexN = 11;
		public static int styleableIndexP = 0;
		/**
		 * Two entries, so its positions are 0 and 1, the values held by styleableIndexP and
		 * styleableIndexQ on either side of it.
		 */
		public static int[] styleableArrayO = {16843173, 16844052};
		public static int styleableIndexQ = 1;
		/**
		 * Ten entries: five in the low range, then five Attr values, attrId4 (2130969087),
		 * attrId11 to attrId13, and attrId14 (2130969781).
		 */
		public static int[] styleableArrayQ = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969087, 2130969096, 2130969097, 2130969098, 2130969781};
		/**
		 * styleableIndexc to styleableIndexf run 1 to 4, starting one past the 0 of the preceding
		 * group.
		 */
		public static int styleableIndexc = 1;
		public static int styleableIndexd = 2;
		public static int styleableIndexe = 3;
		public static int styleableIndexf = 4;
		public static int styleableIndexh = 0;
		public static int styleableIndexj = 0;
		public static int styleableIndexk = 1;
		public static int styleableIndexl = 2;
		public static int styleableIndexm = 3;
		public static int styleableIndexn = 4;
		public static int styleableIndexo = 5;
		public static int styleableIndexp = 6;
		/**
		 * styleableIndexr through styleableIndexz hold the consecutive values 0 to 8.
		 */
		public static int styleableIndexr = 0;
		public static int styleableIndexs = 1;
		public static int styleableIndext = 2;
		public static int styleableIndexu = 3;
		public static int styleableIndexv = 4;
		public static int styleableIndexw = 5;
		public static int styleableIndexx = 6;
		public static int styleableIndexy = 7;
		public static int styleableIndexz = 8;
    }
}
