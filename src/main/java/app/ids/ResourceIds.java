/*
 * Holds integer resource identifiers as public static fields in twelve nested holder classes, one
 * per resource kind, with no behavior beyond the stored values. Other code reads a value by
 * qualified name, such as ResourceIds.Dimen.dimen03, and none of the classes can be instantiated.
 * Nothing here computes or checks the values, except that Styleable's index fields select entries
 * from its array. Because no field is final, every read returns the field's current value, and no
 * field is a compile-time constant.
 */
package app.ids;

// Raw resource identifiers, grouped by resource type.
public final class ResourceIds {
    /**
     * Private, so ResourceIds serves only as a namespace for its nested classes and nothing
     * outside it can create an instance; each of the twelve nested classes repeats this pattern
     * with its own private constructor.
     */
    private ResourceIds() {
    }

    //region Id
    public static final class Id {
        /**
         * These fields are static but not final, so they are not constant expressions and cannot
         * appear as case labels in a switch statement. Code that dispatches on them has to compare
         * with if/else or use a map.
         */
        private Id() {
        }

        /**
         * id01 through id53 rise by exactly one per field, from 2131297157 to 2131297209, so
         * inside that run idN equals 2131297156 + N. For example, id10 is 2131297156 + 10 =
         * 2131297166, which matches its declaration.
         */
        public static int id01 = 2131297157;

        public static int id02 = 2131297158;

        public static int id03 = 2131297159;

        public static int id04 = 2131297160;

        public static int id05 = 2131297161;

        public static int id06 = 2131297162;

        public static int id07 = 2131297163;

        public static int id08 = 2131297164;

        public static int id09 = 2131297165;

        public static int id10 = 2131297166;

        public static int id11 = 2131297167;

        public static int id12 = 2131297168;

        public static int id13 = 2131297169;

        public static int id14 = 2131297170;

        public static int id15 = 2131297171;

        public static int id16 = 2131297172;

        public static int id17 = 2131297173;

        public static int id18 = 2131297174;

        public static int id19 = 2131297175;

        public static int id20 = 2131297176;

        public static int id21 = 2131297177;

        public static int id22 = 2131297178;

        public static int id23 = 2131297179;

        public static int id24 = 2131297180;

        public static int id25 = 2131297181;

        public static int id26 = 2131297182;

        public static int id27 = 2131297183;

        public static int id28 = 2131297184;

        public static int id29 = 2131297185;

        public static int id30 = 2131297186;

        public static int id31 = 2131297187;

        public static int id32 = 2131297188;

        public static int id33 = 2131297189;

        public static int id34 = 2131297190;

        public static int id35 = 2131297191;

        public static int id36 = 2131297192;

        public static int id37 = 2131297193;

        public static int id38 = 2131297194;

        public static int id39 = 2131297195;

        public static int id40 = 2131297196;

        public static int id41 = 2131297197;

        public static int id42 = 2131297198;

        public static int id43 = 2131297199;

        public static int id44 = 2131297200;

        public static int id45 = 2131297201;

        public static int id46 = 2131297202;

        public static int id47 = 2131297203;

        public static int id48 = 2131297204;

        public static int id49 = 2131297205;

        public static int id50 = 2131297206;

        public static int id51 = 2131297207;

        public static int id52 = 2131297208;

        public static int id53 = 2131297209;

        /**
         * id54 breaks the run: it is 2131297723, which is 514 above id53's 2131297209, so its
         * value cannot be derived from its position after id53.
         */
        public static int id54 = 2131297723;

    }
    //endregion

    //region Attr
    public static final class Attr {
        private Attr() {
        }

        /**
         * attr01 and attr02 are adjacent values, 2130969035 and 2130969036. Styleable.styleable06
         * repeats both, at indices 2 and 3, so changing either value here leaves the array holding
         * the old number unless it is edited too.
         */
        public static int attr01 = 2130969035;

        public static int attr02 = 2130969036;

        /**
         * attr03 through attr18 form a second consecutive run, 2130969350 to 2130969365, starting
         * 314 above attr02. attr06 (2130969353) reappears as the last entry of
         * Styleable.styleable06.
         */
        public static int attr03 = 2130969350;

        public static int attr04 = 2130969351;

        public static int attr05 = 2130969352;

        public static int attr06 = 2130969353;

        public static int attr07 = 2130969354;

        public static int attr08 = 2130969355;

        public static int attr09 = 2130969356;

        public static int attr10 = 2130969357;

        public static int attr11 = 2130969358;

        public static int attr12 = 2130969359;

        public static int attr13 = 2130969360;

        public static int attr14 = 2130969361;

        public static int attr15 = 2130969362;

        public static int attr16 = 2130969363;

        public static int attr17 = 2130969364;

        public static int attr18 = 2130969365;

    }
    //endregion

    //region Layout
    public static final class Layout {
        private Layout() {
        }

        /**
         * layout01 to layout15 have no gaps, so layoutN equals 2131493039 + N; for example,
         * layout15 is 2131493054.
         */
        public static int layout01 = 2131493040;

        public static int layout02 = 2131493041;

        public static int layout03 = 2131493042;

        public static int layout04 = 2131493043;

        public static int layout05 = 2131493044;

        public static int layout06 = 2131493045;

        public static int layout07 = 2131493046;

        public static int layout08 = 2131493047;

        public static int layout09 = 2131493048;

        public static int layout10 = 2131493049;

        public static int layout11 = 2131493050;

        public static int layout12 = 2131493051;

        public static int layout13 = 2131493052;

        public static int layout14 = 2131493053;

        public static int layout15 = 2131493054;
    }
    //endregion

    //region Drawable
    public static final class Drawable2 {
        private Drawable2() {
        }

        /**
         * drawable001 and drawable002 are consecutive (2131231163, 2131231164), but the sequence
         * then jumps. Field numbering therefore does not give a fixed offset across the whole
         * class.
         */
        public static int drawable001 = 2131231163;

        public static int drawable002 = 2131231164;

        /**
         * drawable003 is 2131231175, eleven above drawable002, and drawable004 skips 2131231176 to
         * land on 2131231177. From drawable004 to drawable037 the values are consecutive again,
         * ending at 2131231210.
         */
        public static int drawable003 = 2131231175;

        public static int drawable004 = 2131231177;

        public static int drawable005 = 2131231178;

        public static int drawable006 = 2131231179;

        public static int drawable007 = 2131231180;

        public static int drawable008 = 2131231181;

        public static int drawable009 = 2131231182;

        public static int drawable010 = 2131231183;

        public static int drawable011 = 2131231184;

        public static int drawable012 = 2131231185;

        public static int drawable013 = 2131231186;

        public static int drawable014 = 2131231187;

        public static int drawable015 = 2131231188;

        public static int drawable016 = 2131231189;

        public static int drawable017 = 2131231190;

        public static int drawable018 = 2131231191;

        public static int drawable019 = 2131231192;

        public static int drawable020 = 2131231193;

        public static int drawable021 = 2131231194;

        public static int drawable022 = 2131231195;

        public static int drawable023 = 2131231196;

        public static int drawable024 = 2131231197;

        public static int drawable025 = 2131231198;

        public static int drawable026 = 2131231199;

        public static int drawable027 = 2131231200;

        public static int drawable028 = 2131231201;

        public static int drawable029 = 2131231202;

        public static int drawable030 = 2131231203;

        public static int drawable031 = 2131231204;

        public static int drawable032 = 2131231205;

        public static int drawable033 = 2131231206;

        public static int drawable034 = 2131231207;

        public static int drawable035 = 2131231208;

        public static int drawable036 = 2131231209;

        public static int drawable037 = 2131231210;

        /**
         * drawable038 restarts at 2131231218, eight above drawable037, and drawable038 to
         * drawable041 run without gaps to 2131231221.
         */
        public static int drawable038 = 2131231218;

        public static int drawable039 = 2131231219;

        public static int drawable040 = 2131231220;

        public static int drawable041 = 2131231221;

        /**
         * From drawable042 (2131231227) through drawable172 (2131231357), each field is one above
         * the previous, so in this range drawableN equals 2131231185 + N. For example, drawable100
         * is 2131231185 + 100 = 2131231285.
         */
        public static int drawable042 = 2131231227;

        public static int drawable043 = 2131231228;

        public static int drawable044 = 2131231229;

        public static int drawable045 = 2131231230;

        public static int drawable046 = 2131231231;

        public static int drawable047 = 2131231232;

        public static int drawable048 = 2131231233;

        public static int drawable049 = 2131231234;

        public static int drawable050 = 2131231235;

        public static int drawable051 = 2131231236;

        public static int drawable052 = 2131231237;

        public static int drawable053 = 2131231238;

        public static int drawable054 = 2131231239;

        public static int drawable055 = 2131231240;

        public static int drawable056 = 2131231241;

        public static int drawable057 = 2131231242;

        public static int drawable058 = 2131231243;

        public static int drawable059 = 2131231244;

        public static int drawable060 = 2131231245;

        public static int drawable061 = 2131231246;

        public static int drawable062 = 2131231247;

        public static int drawable063 = 2131231248;

        public static int drawable064 = 2131231249;

        public static int drawable065 = 2131231250;

        public static int drawable066 = 2131231251;

        public static int drawable067 = 2131231252;

        public static int drawable068 = 2131231253;

        public static int drawable069 = 2131231254;

        public static int drawable070 = 2131231255;

        public static int drawable071 = 2131231256;

        public static int drawable072 = 2131231257;

        public static int drawable073 = 2131231258;

        public static int drawable074 = 2131231259;

        public static int drawable075 = 2131231260;

        public static int drawable076 = 2131231261;

        public static int drawable077 = 2131231262;

        public static int drawable078 = 2131231263;

        public static int drawable079 = 2131231264;

        public static int drawable080 = 2131231265;

        public static int drawable081 = 2131231266;

        public static int drawable082 = 2131231267;

        public static int drawable083 = 2131231268;

        public static int drawable084 = 2131231269;

        public static int drawable085 = 2131231270;

        public static int drawable086 = 2131231271;

        public static int drawable087 = 2131231272;

        public static int drawable088 = 2131231273;

        public static int drawable089 = 2131231274;

        public static int drawable090 = 2131231275;

        public static int drawable091 = 2131231276;

        public static int drawable092 = 2131231277;

        public static int drawable093 = 2131231278;

        public static int drawable094 = 2131231279;

        public static int drawable095 = 2131231280;

        public static int drawable096 = 2131231281;

        public static int drawable097 = 2131231282;

        public static int drawable098 = 2131231283;

        public static int drawable099 = 2131231284;

        public static int drawable100 = 2131231285;

        public static int drawable101 = 2131231286;

        public static int drawable102 = 2131231287;

        public static int drawable103 = 2131231288;

        public static int drawable104 = 2131231289;

        public static int drawable105 = 2131231290;

        public static int drawable106 = 2131231291;

        public static int drawable107 = 2131231292;

        public static int drawable108 = 2131231293;

        public static int drawable109 = 2131231294;

        public static int drawable110 = 2131231295;

        public static int drawable111 = 2131231296;

        public static int drawable112 = 2131231297;

        public static int drawable113 = 2131231298;

        public static int drawable114 = 2131231299;

        public static int drawable115 = 2131231300;

        public static int drawable116 = 2131231301;

        public static int drawable117 = 2131231302;

        public static int drawable118 = 2131231303;

        public static int drawable119 = 2131231304;

        public static int drawable120 = 2131231305;

        public static int drawable121 = 2131231306;

        public static int drawable122 = 2131231307;

        public static int drawable123 = 2131231308;

        public static int drawable124 = 2131231309;

        public static int drawable125 = 2131231310;

        public static int drawable126 = 2131231311;

        public static int drawable127 = 2131231312;

        public static int drawable128 = 2131231313;

        public static int drawable129 = 2131231314;

        public static int drawable130 = 2131231315;

        public static int drawable131 = 2131231316;

        public static int drawable132 = 2131231317;

        public static int drawable133 = 2131231318;

        public static int drawable134 = 2131231319;

        public static int drawable135 = 2131231320;

        public static int drawable136 = 2131231321;

        public static int drawable137 = 2131231322;

        public static int drawable138 = 2131231323;

        public static int drawable139 = 2131231324;

        public static int drawable140 = 2131231325;

        public static int drawable141 = 2131231326;

        public static int drawable142 = 2131231327;

        public static int drawable143 = 2131231328;

        public static int drawable144 = 2131231329;

        public static int drawable145 = 2131231330;

        public static int drawable146 = 2131231331;

        public static int drawable147 = 2131231332;

        public static int drawable148 = 2131231333;

        public static int drawable149 = 2131231334;

        public static int drawable150 = 2131231335;

        public static int drawable151 = 2131231336;

        public static int drawable152 = 2131231337;

        public static int drawable153 = 2131231338;

        public static int drawable154 = 2131231339;

        public static int drawable155 = 2131231340;

        public static int drawable156 = 2131231341;

        public static int drawable157 = 2131231342;

        public static int drawable158 = 2131231343;

        public static int drawable159 = 2131231344;

        public static int drawable160 = 2131231345;

        public static int drawable161 = 2131231346;

        public static int drawable162 = 2131231347;

        public static int drawable163 = 2131231348;

        public static int drawable164 = 2131231349;

        public static int drawable165 = 2131231350;

        public static int drawable166 = 2131231351;

        public static int drawable167 = 2131231352;

        public static int drawable168 = 2131231353;

        public static int drawable169 = 2131231354;

        public static int drawable170 = 2131231355;

        public static int drawable171 = 2131231356;

        public static int drawable172 = 2131231357;

        /**
         * drawable173 jumps to 2131231366, nine above drawable172's 2131231357, and drawable173 to
         * drawable181 are consecutive up to 2131231374.
         */
        public static int drawable173 = 2131231366;

        public static int drawable174 = 2131231367;

        public static int drawable175 = 2131231368;

        public static int drawable176 = 2131231369;

        public static int drawable177 = 2131231370;

        public static int drawable178 = 2131231371;

        public static int drawable179 = 2131231372;

        public static int drawable180 = 2131231373;

        public static int drawable181 = 2131231374;

        /**
         * drawable182 to drawable209 form the last run, 2131231517 to 2131231544, which starts 143
         * above drawable181. In this run drawableN equals 2131231335 + N, so drawable209 is
         * 2131231544.
         */
        public static int drawable182 = 2131231517;

        public static int drawable183 = 2131231518;

        public static int drawable184 = 2131231519;

        public static int drawable185 = 2131231520;

        public static int drawable186 = 2131231521;

        public static int drawable187 = 2131231522;

        public static int drawable188 = 2131231523;

        public static int drawable189 = 2131231524;

        public static int drawable190 = 2131231525;

        public static int drawable191 = 2131231526;

        public static int drawable192 = 2131231527;

        public static int drawable193 = 2131231528;

        public static int drawable194 = 2131231529;

        public static int drawable195 = 2131231530;

        public static int drawable196 = 2131231531;

        public static int drawable197 = 2131231532;

        public static int drawable198 = 2131231533;

        public static int drawable199 = 2131231534;

        public static int drawable200 = 2131231535;

        public static int drawable201 = 2131231536;

        public static int drawable202 = 2131231537;

        public static int drawable203 = 2131231538;

        public static int drawable204 = 2131231539;

        public static int drawable205 = 2131231540;

        public static int drawable206 = 2131231541;

        public static int drawable207 = 2131231542;

        public static int drawable208 = 2131231543;

        public static int drawable209 = 2131231544;
    }
    //endregion

    //region Color
    public static final class Color2 {
        private Color2() {
        }

        /**
         * color01 to color17 are consecutive, so colorN equals 2131100245 + N; for example,
         * color17 is 2131100262.
         */
        public static int color01 = 2131100246;

        public static int color02 = 2131100247;

        public static int color03 = 2131100248;

        public static int color04 = 2131100249;

        public static int color05 = 2131100250;

        public static int color06 = 2131100251;

        public static int color07 = 2131100252;

        public static int color08 = 2131100253;

        public static int color09 = 2131100254;

        public static int color10 = 2131100255;

        public static int color11 = 2131100256;

        public static int color12 = 2131100257;

        public static int color13 = 2131100258;

        public static int color14 = 2131100259;

        public static int color15 = 2131100260;

        public static int color16 = 2131100261;

        public static int color17 = 2131100262;
    }
    //endregion

    //region Dimen
    public static final class Dimen {
        private Dimen() {
        }

        /**
         * dimen01 to dimen19 have no gaps, so dimenN equals 2131165648 + N; for example, dimen19
         * is 2131165667.
         */
        public static int dimen01 = 2131165649;

        public static int dimen02 = 2131165650;

        public static int dimen03 = 2131165651;

        public static int dimen04 = 2131165652;

        public static int dimen05 = 2131165653;

        public static int dimen06 = 2131165654;

        public static int dimen07 = 2131165655;

        public static int dimen08 = 2131165656;

        public static int dimen09 = 2131165657;

        public static int dimen10 = 2131165658;

        public static int dimen11 = 2131165659;

        public static int dimen12 = 2131165660;

        public static int dimen13 = 2131165661;

        public static int dimen14 = 2131165662;

        public static int dimen15 = 2131165663;

        public static int dimen16 = 2131165664;

        public static int dimen17 = 2131165665;

        public static int dimen18 = 2131165666;

        public static int dimen19 = 2131165667;

    }
    //endregion

    //region Menu
    public static final class Menu {
        private Menu() {
        }

        /**
         * menu01 to menu25 are consecutive, so menuN equals 2131755431 + N; for example, menu25 is
         * 2131755456.
         */
        public static int menu01 = 2131755432;

        public static int menu02 = 2131755433;

        public static int menu03 = 2131755434;

        public static int menu04 = 2131755435;

        public static int menu05 = 2131755436;

        public static int menu06 = 2131755437;

        public static int menu07 = 2131755438;

        public static int menu08 = 2131755439;

        public static int menu09 = 2131755440;

        public static int menu10 = 2131755441;

        public static int menu11 = 2131755442;

        public static int menu12 = 2131755443;

        public static int menu13 = 2131755444;

        public static int menu14 = 2131755445;

        public static int menu15 = 2131755446;

        public static int menu16 = 2131755447;

        public static int menu17 = 2131755448;

        public static int menu18 = 2131755449;

        public static int menu19 = 2131755450;

        public static int menu20 = 2131755451;

        public static int menu21 = 2131755452;

        public static int menu22 = 2131755453;

        public static int menu23 = 2131755454;

        public static int menu24 = 2131755455;

        public static int menu25 = 2131755456;
    }
    //endregion

    //region String
    public static final class StringRes {
        private StringRes() {
        }

        /**
         * string01 to string09 run consecutively from 2131821064 to 2131821072. After string09 the
         * field order no longer follows the numeric order of the values.
         */
        public static int string01 = 2131821064;

        public static int string02 = 2131821065;

        public static int string03 = 2131821066;

        public static int string04 = 2131821067;

        public static int string05 = 2131821068;

        public static int string06 = 2131821069;

        public static int string07 = 2131821070;

        public static int string08 = 2131821071;

        public static int string09 = 2131821072;

        /**
         * string10 and string11 jump to 2131821290 and 2131821291, which are higher than every
         * value declared after them up to string15.
         */
        public static int string10 = 2131821290;

        public static int string11 = 2131821291;

        /**
         * string12 to string15 lie between 2131821178 and 2131821181, but not in ascending field
         * order: string14 is 2131821181 while string15 is 2131821180. Sorting these fields by name
         * does not sort their values.
         */
        public static int string12 = 2131821178;

        public static int string13 = 2131821179;

        public static int string14 = 2131821181;

        public static int string15 = 2131821180;

        /**
         * string16 and string17 are adjacent, 2131821651 and 2131821652, and hold the largest
         * values in this class.
         */
        public static int string16 = 2131821651;

        public static int string17 = 2131821652;

    }
    //endregion

    //region Bool
    public static final class Bool {
        private Bool() {
        }

        /**
         * Like every other field in this file, it holds an int value, not a boolean.
         */
        public static int bool01 = 2131034117;
    }
    //endregion

    //region StyleAble
    public static final class Styleable {
        /**
         * The index fields and the array are plain static fields, so the index fields hold
         * positions only. Reading styleable06[styleable05] returns whatever element 4 of the
         * current array holds.
         */
        private Styleable() {
        }

        // Indices into styleable06
        public static int styleable01;

        /**
         * styleable01 has no initializer, so Java gives it the default 0. With styleable02 to
         * styleable05 set to 1 through 4, the five index fields cover each index of the
         * five-element styleable06 exactly once, and any value of 5 or more would throw
         * ArrayIndexOutOfBoundsException.
         */
        public static int styleable02 = 1;

        public static int styleable03 = 2;

        public static int styleable04 = 3;

        public static int styleable05 = 4;

        /**
         * Worked example: styleable06[styleable03] is styleable06[2], which is 2130969035, the
         * same number as Attr.attr01. Entries 3 and 4 match Attr.attr02 and Attr.attr06, while
         * entries 0 and 1 have no matching field in this file. The entries are literals, not
         * references to those fields, so they do not follow later changes to Attr.
         */
        public static int styleable06[] = {16843071, 16843072, 2130969035, 2130969036, 2130969353};

    }
    //endregion

    //region Integer
    public static final class Integer {
        /**
         * Inside ResourceIds, the simple name Integer resolves to this nested class rather than
         * java.lang.Integer. Code placed in this file that needs the standard wrapper type must
         * write java.lang.Integer in full.
         */
        private Integer() {
        }

        /**
         * integer01 to integer05 are consecutive, so integerN equals 2131361848 + N; for example,
         * integer05 is 2131361853.
         */
        public static int integer01 = 2131361849;

        public static int integer02 = 2131361850;

        public static int integer03 = 2131361851;

        public static int integer04 = 2131361852;

        public static int integer05 = 2131361853;
    }
    //endregion

    //region Interpolator
    public static final class Interpolator {
        private Interpolator() {
        }

        /**
         * interpolator01 and interpolator02 are adjacent values, 2131427342 and 2131427343, and
         * are the only members of this class.
         */
        public static int interpolator01 = 2131427342;

        public static int interpolator02 = 2131427343;
    }
    //endregion
}
