/*
 * Keeps integer resource identifiers as public static fields on nested holder classes named for
 * resource kinds, from attributes and colours through layouts, strings, plurals and styles;
 * Styleable also holds two one-element int arrays, and three further nested classes only extend
 * ResourceIds holders. No method computes anything: code reads a field such as
 * AppResources.Layout.LC_A and passes the number on. The fields are static but not final, so they
 * are not compile-time constants: a holder's fields are assigned when that holder is first
 * initialized, a switch cannot use them as case labels, and any code may reassign one, changing
 * what every later reader sees. Apart from Styleable, the holders' values occupy separate,
 * non-overlapping numeric bands that rise in declaration order, from 2130771980 in Attr to
 * 2131821675 in Style.
 */
package com.calvaria.sisa.com.cydebex;

// Resource identifier constants, grouped by resource type.
public final class AppResources {
    /**
     * The private constructor keeps AppResources from being instantiated from outside it, and the
     * final modifier means it cannot be extended, so the outer class works only as a namespace for
     * the nested holders below.
     */
    private AppResources() {
    }

    /**
     * Attr holds five ints that do not form a dense run: LC_B to LC_E are consecutive, 2130772005
     * through 2130772008, while LC_A is 2130771980, 25 below LC_B. No entry can therefore be
     * derived by adding an offset to LC_A; read the field itself.
     */
    public static final class Attr {
        public static int LC_A = 2130771980;
        public static int LC_B = 2130772005;
        public static int LC_C = 2130772006;
        public static int LC_D = 2130772007;
        /**
         * LC_E, 2130772008, is the largest Attr value; the only Animation2 value is 131032 higher,
         * so among the numbers shown the two holders never share a value.
         */
        public static int LC_E = 2130772008;

        /**
         * Each holder in this file has an empty private constructor like this one. Java lets code
         * anywhere inside AppResources call a nested class's private constructor, but nothing here
         * does, so no holder instance is ever created and reads go through the static fields.
         */
        private Attr() {
        }
    }

    /**
     * Animation2 holds one value, 2130903040. Because the field is not final, the first read of
     * Animation2.LC_A triggers initialization of the Animation2 class alone; initializing a nested
     * class does not initialize AppResources or any sibling holder.
     */
    public static final class Animation2 {
        public static int LC_A = 2130903040;

        private Animation2() {
        }
    }

    /**
     * Array holds two values, 2130968631 and 2130968970, which are 339 apart. The same two numbers
     * reappear as the single elements of Styleable.LC_A and Styleable.LC_C, written there as
     * literals rather than as references to these fields.
     */
    public static final class Array {
        /**
         * Equal to Styleable.LC_A[0]. The array element is its own copy of the literal, so
         * reassigning Array.LC_A at run time leaves the array element as it was and the two then
         * hold different numbers.
         */
        public static int LC_A = 2130968631;
        /**
         * Equal to Styleable.LC_C[0] under the same rule: changing one does not change the other,
         * so a new number has to be written in both places by hand to keep them matched.
         */
        public static int LC_B = 2130968970;

        private Array() {
        }
    }

    /**
     * Bool holds three consecutive values, 2131034114 to 2131034116, so LC_B is LC_A + 1 and LC_C
     * is LC_A + 2; nothing in the code keeps that relation if one of them is reassigned.
     */
    public static final class Bool {
        public static int LC_A = 2131034114;
        public static int LC_B = 2131034115;
        public static int LC_C = 2131034116;

        private Bool() {
        }
    }

    /**
     * Color2 declares the single-letter names A to S before LC_A to LC_Z, but numeric order runs
     * the other way: LC_A is the smallest at 2131099681, LC_B to LC_Z follow as an unbroken run
     * 2131099721 to 2131099745, and A to D continue straight on at 2131099746 to 2131099749. From
     * E onward the values climb in uneven steps up to S at 2131100351, so the position of a
     * declaration says nothing reliable about its number.
     */
    public static final class Color2 {
        /**
         * A, 2131099746, is exactly one more than LC_Z, 2131099745, so the run from LC_B through D
         * covers 29 consecutive integers across the two name sets.
         */
        public static int A = 2131099746;
        public static int B = 2131099747;
        public static int C = 2131099748;
        public static int D = 2131099749;
        /**
         * E jumps 12 past D, from 2131099749 to 2131099761, and E to H then run consecutively up
         * to 2131099764.
         */
        public static int E = 2131099761;
        public static int F = 2131099762;
        public static int G = 2131099763;
        public static int H = 2131099764;
        public static int I = 2131099813;
        public static int J = 2131099814;
        /**
         * K is 515 above J (2131100329 against 2131099814), the widest gap inside Color2. After it
         * the values step by 7 to L and M, by 1 through N, O, P and Q, then by 3 to R and by 1 to
         * S.
         */
        public static int K = 2131100329;
        public static int L = 2131100336;
        public static int M = 2131100343;
        public static int N = 2131100344;
        public static int O = 2131100345;
        public static int P = 2131100346;
        public static int Q = 2131100347;
        public static int R = 2131100350;
        public static int S = 2131100351;
        /**
         * LC_A, 2131099681, is the smallest Color2 value and stands 40 below LC_B; it is the only
         * LC_ entry outside the consecutive block LC_B to LC_Z.
         */
        public static int LC_A = 2131099681;
        public static int LC_B = 2131099721;
        public static int LC_C = 2131099722;
        public static int LC_D = 2131099723;
        public static int LC_E = 2131099724;
        public static int LC_F = 2131099725;
        public static int LC_G = 2131099726;
        public static int LC_H = 2131099727;
        public static int LC_I = 2131099728;
        public static int LC_J = 2131099729;
        public static int LC_K = 2131099730;
        public static int LC_L = 2131099731;
        public static int LC_M = 2131099732;
        public static int LC_N = 2131099733;
        public static int LC_O = 2131099734;
        public static int LC_P = 2131099735;
        public static int LC_Q = 2131099736;
        public static int LC_R = 2131099737;
        public static int LC_S = 2131099738;
        public static int LC_T = 2131099739;
        public static int LC_U = 2131099740;
        public static int LC_V = 2131099741;
        public static int LC_W = 2131099742;
        public static int LC_X = 2131099743;
        public static int LC_Y = 2131099744;
        /**
         * LC_Z, 2131099745, closes the LC_ run; the next larger Color2 value is A, declared at the
         * top of the class rather than after this field.
         */
        public static int LC_Z = 2131099745;

        private Color2() {
        }
    }

    /**
     * Dimen follows the same split as Color2: the LC_ names hold the lower numbers and the plain
     * names A to F the higher ones, so A (2131165878) is larger than any LC_ value, the top of
     * which is LC_Z at 2131165611.
     */
    public static final class Dimen {
        /**
         * A to F are six consecutive values, 2131165878 to 2131165883, starting 267 above LC_Z.
         */
        public static int A = 2131165878;
        public static int B = 2131165879;
        public static int C = 2131165880;
        public static int D = 2131165881;
        public static int E = 2131165882;
        public static int F = 2131165883;
        /**
         * LC_A to LC_V form an unbroken run of 22 values, 2131165307 to 2131165328, so within that
         * run LC_A plus the letter's position gives the value; for example LC_K is 2131165307 + 10
         * = 2131165317.
         */
        public static int LC_A = 2131165307;
        public static int LC_B = 2131165308;
        public static int LC_C = 2131165309;
        public static int LC_D = 2131165310;
        public static int LC_E = 2131165311;
        public static int LC_F = 2131165312;
        public static int LC_G = 2131165313;
        public static int LC_H = 2131165314;
        public static int LC_I = 2131165315;
        public static int LC_J = 2131165316;
        public static int LC_K = 2131165317;
        public static int LC_L = 2131165318;
        public static int LC_M = 2131165319;
        public static int LC_N = 2131165320;
        public static int LC_O = 2131165321;
        public static int LC_P = 2131165322;
        public static int LC_Q = 2131165323;
        public static int LC_R = 2131165324;
        public static int LC_S = 2131165325;
        public static int LC_T = 2131165326;
        public static int LC_U = 2131165327;
        public static int LC_V = 2131165328;
        /**
         * LC_W breaks the run: it is 2131165401, 73 above LC_V, and the offset rule from LC_A no
         * longer holds from here on.
         */
        public static int LC_W = 2131165401;
        /**
         * LC_X resumes 208 above LC_W, and LC_X to LC_Z are consecutive, 2131165609 to 2131165611.
         */
        public static int LC_X = 2131165609;
        public static int LC_Y = 2131165610;
        public static int LC_Z = 2131165611;

        private Dimen() {
        }
    }

    /**
     * Drawable2 names fields by a letter A to Z plus an optional suffix: none, a digit 0 to 9, or
     * a lower-case a, which stops at Na; the LC_ names take none, a digit, or an upper-case A,
     * running LC_AA to LC_ZA. Numbers interleave by suffix group: the LC_ group of a suffix sits
     * just below the plain group of that suffix, which sits just below the LC_ group of the next
     * suffix, from LC_A at 2131230833 up to Na at 2131231876. Declaration order, alphabetical by
     * name, does not follow this numeric order.
     */
    public static final class Drawable2 {
        /**
         * A, 2131230861, is one above LC_Z, the first hand-over between groups; A to Z then run
         * unbroken to Z at 2131230886, and LC_A0 follows at 2131230887.
         */
        public static int A = 2131230861;
        /**
         * A0 to Z0 are consecutive, 2131230917 to 2131230942, starting one past LC_Z0 at
         * 2131230916 and ending one below LC_A1.
         */
        public static int A0 = 2131230917;
        public static int A1 = 2131230973;
        /**
         * A2 to E2 run consecutively from 2131231025, F2 steps 7 to 2131231036 and G2 jumps 51 to
         * 2131231087, so the plain 2 group spreads up to Z2 at 2131231130 instead of staying 26
         * wide.
         */
        public static int A2 = 2131231025;
        /**
         * The plain 3 group is uneven: A3 to C3 run 2131231159 to 2131231161, then D3 jumps to
         * 2131231165, E3 to 2131231172 and H3 to 2131231212, so a value in this column cannot be
         * predicted from its neighbours.
         */
        public static int A3 = 2131231159;
        /**
         * A4 to Z4 are an unbroken run of 26, 2131231408 to 2131231433, followed at once by LC_A5
         * at 2131231434.
         */
        public static int A4 = 2131231408;
        public static int A5 = 2131231460;
        /**
         * A6 to D6 are consecutive from 2131231611, one above LC_Z6, and E6 resumes 42 higher at
         * 2131231656.
         */
        public static int A6 = 2131231611;
        public static int A7 = 2131231704;
        public static int A8 = 2131231756;
        public static int A9 = 2131231808;
        /**
         * Aa, 2131231863, opens the last plain group one above LC_ZA; Aa to Na run unbroken to
         * 2131231876, the largest number in Drawable2.
         */
        public static int Aa = 2131231863;
        public static int B = 2131230862;
        public static int B0 = 2131230918;
        public static int B1 = 2131230974;
        public static int B2 = 2131231026;
        public static int B3 = 2131231160;
        public static int B4 = 2131231409;
        public static int B5 = 2131231461;
        public static int B6 = 2131231612;
        public static int B7 = 2131231705;
        public static int B8 = 2131231757;
        public static int B9 = 2131231809;
        public static int Ba = 2131231864;
        public static int C = 2131230863;
        public static int C0 = 2131230919;
        public static int C1 = 2131230975;
        public static int C2 = 2131231027;
        public static int C3 = 2131231161;
        public static int C4 = 2131231410;
        public static int C5 = 2131231462;
        public static int C6 = 2131231613;
        public static int C7 = 2131231706;
        public static int C8 = 2131231758;
        public static int C9 = 2131231810;
        public static int Ca = 2131231865;
        public static int D = 2131230864;
        public static int D0 = 2131230920;
        public static int D1 = 2131230976;
        public static int D2 = 2131231028;
        public static int D3 = 2131231165;
        public static int D4 = 2131231411;
        public static int D5 = 2131231463;
        public static int D6 = 2131231614;
        public static int D7 = 2131231707;
        public static int D8 = 2131231759;
        public static int D9 = 2131231811;
        public static int Da = 2131231866;
        public static int E = 2131230865;
        public static int E0 = 2131230921;
        public static int E1 = 2131230977;
        public static int E2 = 2131231029;
        public static int E3 = 2131231172;
        public static int E4 = 2131231412;
        public static int E5 = 2131231464;
        public static int E6 = 2131231656;
        public static int E7 = 2131231708;
        public static int E8 = 2131231760;
        public static int E9 = 2131231812;
        public static int Ea = 2131231867;
        public static int F = 2131230866;
        public static int F0 = 2131230922;
        public static int F1 = 2131230978;
        public static int F2 = 2131231036;
        public static int F3 = 2131231173;
        public static int F4 = 2131231413;
        public static int F5 = 2131231465;
        public static int F6 = 2131231657;
        public static int F7 = 2131231709;
        public static int F8 = 2131231761;
        public static int F9 = 2131231813;
        public static int Fa = 2131231868;
        public static int G = 2131230867;
        public static int G0 = 2131230923;
        public static int G1 = 2131230979;
        public static int G2 = 2131231087;
        public static int G3 = 2131231174;
        public static int G4 = 2131231414;
        public static int G5 = 2131231466;
        public static int G6 = 2131231658;
        public static int G7 = 2131231710;
        public static int G8 = 2131231762;
        public static int G9 = 2131231814;
        public static int Ga = 2131231869;
        public static int H = 2131230868;
        public static int H0 = 2131230924;
        public static int H1 = 2131230980;
        public static int H2 = 2131231088;
        public static int H3 = 2131231212;
        public static int H4 = 2131231415;
        public static int H5 = 2131231467;
        public static int H6 = 2131231659;
        public static int H7 = 2131231711;
        public static int H8 = 2131231763;
        public static int H9 = 2131231815;
        public static int Ha = 2131231870;
        public static int I = 2131230869;
        public static int I0 = 2131230925;
        public static int I1 = 2131230981;
        public static int I2 = 2131231089;
        public static int I3 = 2131231216;
        public static int I4 = 2131231416;
        public static int I5 = 2131231468;
        public static int I6 = 2131231660;
        public static int I7 = 2131231712;
        public static int I8 = 2131231764;
        public static int I9 = 2131231816;
        public static int Ia = 2131231871;
        public static int J = 2131230870;
        public static int J0 = 2131230926;
        public static int J1 = 2131230982;
        public static int J2 = 2131231090;
        public static int J3 = 2131231217;
        public static int J4 = 2131231417;
        public static int J5 = 2131231469;
        public static int J6 = 2131231661;
        public static int J7 = 2131231713;
        public static int J8 = 2131231765;
        public static int J9 = 2131231817;
        public static int Ja = 2131231872;
        public static int K = 2131230871;
        public static int K0 = 2131230927;
        public static int K1 = 2131230983;
        public static int K2 = 2131231091;
        public static int K3 = 2131231222;
        public static int K4 = 2131231418;
        public static int K5 = 2131231470;
        public static int K6 = 2131231662;
        public static int K7 = 2131231714;
        public static int K8 = 2131231766;
        public static int K9 = 2131231818;
        public static int Ka = 2131231873;
        public static int L = 2131230872;
        public static int L0 = 2131230928;
        public static int L1 = 2131230984;
        public static int L2 = 2131231092;
        public static int L3 = 2131231223;
        public static int L4 = 2131231419;
        public static int L5 = 2131231471;
        public static int L6 = 2131231663;
        public static int L7 = 2131231715;
        public static int L8 = 2131231767;
        public static int L9 = 2131231819;
        public static int La = 2131231874;
        public static int M = 2131230873;
        public static int M0 = 2131230929;
        public static int M1 = 2131230985;
        public static int M2 = 2131231093;
        public static int M3 = 2131231224;
        public static int M4 = 2131231420;
        public static int M5 = 2131231472;
        public static int M6 = 2131231664;
        public static int M7 = 2131231716;
        public static int M8 = 2131231768;
        public static int M9 = 2131231820;
        public static int Ma = 2131231875;
        public static int N = 2131230874;
        public static int N0 = 2131230930;
        public static int N1 = 2131230986;
        public static int N2 = 2131231094;
        public static int N3 = 2131231225;
        public static int N4 = 2131231421;
        public static int N5 = 2131231473;
        public static int N6 = 2131231665;
        public static int N7 = 2131231717;
        public static int N8 = 2131231769;
        public static int N9 = 2131231821;
        public static int Na = 2131231876;
        public static int O = 2131230875;
        public static int O0 = 2131230931;
        public static int O1 = 2131230987;
        public static int O2 = 2131231114;
        public static int O3 = 2131231226;
        public static int O4 = 2131231422;
        public static int O5 = 2131231474;
        public static int O6 = 2131231666;
        public static int O7 = 2131231718;
        public static int O8 = 2131231770;
        public static int O9 = 2131231822;
        public static int P = 2131230876;
        public static int P0 = 2131230932;
        public static int P1 = 2131230988;
        public static int P2 = 2131231115;
        public static int P3 = 2131231362;
        public static int P4 = 2131231423;
        public static int P5 = 2131231475;
        public static int P6 = 2131231667;
        public static int P7 = 2131231719;
        public static int P8 = 2131231771;
        public static int P9 = 2131231823;
        public static int Q = 2131230877;
        public static int Q0 = 2131230933;
        public static int Q1 = 2131230989;
        public static int Q2 = 2131231116;
        public static int Q3 = 2131231363;
        public static int Q4 = 2131231424;
        public static int Q5 = 2131231476;
        public static int Q6 = 2131231668;
        public static int Q7 = 2131231720;
        public static int Q8 = 2131231772;
        public static int Q9 = 2131231824;
        public static int R = 2131230878;
        public static int R0 = 2131230934;
        public static int R1 = 2131230990;
        public static int R2 = 2131231117;
        public static int R3 = 2131231364;
        public static int R4 = 2131231425;
        public static int R5 = 2131231477;
        public static int R6 = 2131231669;
        public static int R7 = 2131231721;
        public static int R8 = 2131231773;
        public static int R9 = 2131231825;
        public static int S = 2131230879;
        public static int S0 = 2131230935;
        public static int S1 = 2131230991;
        public static int S2 = 2131231118;
        public static int S3 = 2131231365;
        public static int S4 = 2131231426;
        public static int S5 = 2131231478;
        public static int S6 = 2131231670;
        public static int S7 = 2131231722;
        public static int S8 = 2131231774;
        public static int S9 = 2131231826;
        public static int T = 2131230880;
        public static int T0 = 2131230936;
        public static int T1 = 2131230992;
        public static int T2 = 2131231119;
        public static int T3 = 2131231375;
        public static int T4 = 2131231427;
        public static int T5 = 2131231479;
        public static int T6 = 2131231671;
        public static int T7 = 2131231723;
        public static int T8 = 2131231775;
        /**
         * T9 is two above S9 (2131231828 against 2131231826), the one break in the plain 9 group,
         * which otherwise steps by one from A9 at 2131231808 to Z9 at 2131231834.
         */
        public static int T9 = 2131231828;
        public static int U = 2131230881;
        public static int U0 = 2131230937;
        public static int U1 = 2131230993;
        public static int U2 = 2131231120;
        public static int U3 = 2131231376;
        public static int U4 = 2131231428;
        public static int U5 = 2131231480;
        public static int U6 = 2131231672;
        public static int U7 = 2131231724;
        public static int U8 = 2131231776;
        public static int U9 = 2131231829;
        public static int V = 2131230882;
        public static int V0 = 2131230938;
        public static int V1 = 2131230994;
        public static int V2 = 2131231121;
        public static int V3 = 2131231377;
        public static int V4 = 2131231429;
        public static int V5 = 2131231481;
        public static int V6 = 2131231673;
        public static int V7 = 2131231725;
        public static int V8 = 2131231777;
        public static int V9 = 2131231830;
        public static int W = 2131230883;
        public static int W0 = 2131230939;
        public static int W1 = 2131230995;
        public static int W2 = 2131231122;
        public static int W3 = 2131231378;
        public static int W4 = 2131231430;
        public static int W5 = 2131231482;
        public static int W6 = 2131231674;
        public static int W7 = 2131231726;
        public static int W8 = 2131231778;
        public static int W9 = 2131231831;
        public static int X = 2131230884;
        public static int X0 = 2131230940;
        public static int X1 = 2131230996;
        public static int X2 = 2131231128;
        public static int X3 = 2131231379;
        public static int X4 = 2131231431;
        public static int X5 = 2131231483;
        public static int X6 = 2131231675;
        public static int X7 = 2131231727;
        public static int X8 = 2131231779;
        public static int X9 = 2131231832;
        public static int Y = 2131230885;
        public static int Y0 = 2131230941;
        public static int Y1 = 2131230997;
        public static int Y2 = 2131231129;
        public static int Y3 = 2131231380;
        public static int Y4 = 2131231432;
        public static int Y5 = 2131231484;
        public static int Y6 = 2131231676;
        public static int Y7 = 2131231728;
        public static int Y8 = 2131231780;
        public static int Y9 = 2131231833;
        public static int Z = 2131230886;
        public static int Z0 = 2131230942;
        public static int Z1 = 2131230998;
        public static int Z2 = 2131231130;
        public static int Z3 = 2131231381;
        public static int Z4 = 2131231433;
        public static int Z5 = 2131231485;
        public static int Z6 = 2131231677;
        public static int Z7 = 2131231729;
        public static int Z8 = 2131231781;
        public static int Z9 = 2131231834;
        /**
         * LC_A, 2131230833, is the smallest Drawable2 value; LC_A to LC_Y run unbroken to
         * 2131230857, and LC_Z steps over two numbers to 2131230860.
         */
        public static int LC_A = 2131230833;
        public static int LC_A0 = 2131230887;
        public static int LC_A1 = 2131230943;
        public static int LC_A2 = 2131230999;
        /**
         * LC_A3 to LC_W3 are consecutive from 2131231131; LC_X3 skips two numbers to 2131231156
         * and LC_Z3 ends at 2131231158, one below A3.
         */
        public static int LC_A3 = 2131231131;
        public static int LC_A4 = 2131231382;
        public static int LC_A5 = 2131231434;
        public static int LC_A6 = 2131231486;
        public static int LC_A7 = 2131231678;
        public static int LC_A8 = 2131231730;
        public static int LC_A9 = 2131231782;
        /**
         * LC_AA, 2131231835, opens the LC_ A-suffix group one above Z9 and runs to LC_ZA at
         * 2131231862, with a single step of three between LC_VA and LC_WA.
         */
        public static int LC_AA = 2131231835;
        public static int LC_B = 2131230834;
        public static int LC_B0 = 2131230888;
        public static int LC_B1 = 2131230944;
        public static int LC_B2 = 2131231000;
        public static int LC_B3 = 2131231132;
        public static int LC_B4 = 2131231383;
        public static int LC_B5 = 2131231435;
        public static int LC_B6 = 2131231487;
        public static int LC_B7 = 2131231679;
        public static int LC_B8 = 2131231731;
        public static int LC_B9 = 2131231783;
        public static int LC_BA = 2131231836;
        public static int LC_C = 2131230835;
        public static int LC_C0 = 2131230889;
        public static int LC_C1 = 2131230945;
        public static int LC_C2 = 2131231001;
        public static int LC_C3 = 2131231133;
        public static int LC_C4 = 2131231384;
        public static int LC_C5 = 2131231436;
        public static int LC_C6 = 2131231488;
        public static int LC_C7 = 2131231680;
        public static int LC_C8 = 2131231732;
        public static int LC_C9 = 2131231784;
        public static int LC_CA = 2131231837;
        public static int LC_D = 2131230836;
        public static int LC_D0 = 2131230890;
        public static int LC_D1 = 2131230946;
        public static int LC_D2 = 2131231002;
        public static int LC_D3 = 2131231134;
        public static int LC_D4 = 2131231385;
        public static int LC_D5 = 2131231437;
        public static int LC_D6 = 2131231489;
        public static int LC_D7 = 2131231681;
        public static int LC_D8 = 2131231733;
        public static int LC_D9 = 2131231785;
        public static int LC_DA = 2131231838;
        public static int LC_E = 2131230837;
        public static int LC_E0 = 2131230891;
        public static int LC_E1 = 2131230947;
        public static int LC_E2 = 2131231003;
        public static int LC_E3 = 2131231135;
        public static int LC_E4 = 2131231386;
        public static int LC_E5 = 2131231438;
        public static int LC_E6 = 2131231490;
        public static int LC_E7 = 2131231682;
        public static int LC_E8 = 2131231734;
        public static int LC_E9 = 2131231786;
        public static int LC_EA = 2131231839;
        public static int LC_F = 2131230838;
        public static int LC_F0 = 2131230892;
        public static int LC_F1 = 2131230952;
        public static int LC_F2 = 2131231004;
        public static int LC_F3 = 2131231136;
        public static int LC_F4 = 2131231387;
        public static int LC_F5 = 2131231439;
        public static int LC_F6 = 2131231491;
        public static int LC_F7 = 2131231683;
        public static int LC_F8 = 2131231735;
        public static int LC_F9 = 2131231787;
        public static int LC_FA = 2131231840;
        public static int LC_G = 2131230839;
        public static int LC_G0 = 2131230897;
        public static int LC_G1 = 2131230953;
        public static int LC_G2 = 2131231005;
        public static int LC_G3 = 2131231137;
        public static int LC_G4 = 2131231388;
        public static int LC_G5 = 2131231440;
        public static int LC_G6 = 2131231492;
        public static int LC_G7 = 2131231684;
        public static int LC_G8 = 2131231736;
        public static int LC_G9 = 2131231788;
        public static int LC_GA = 2131231841;
        public static int LC_H = 2131230840;
        public static int LC_H0 = 2131230898;
        public static int LC_H1 = 2131230954;
        public static int LC_H2 = 2131231006;
        public static int LC_H3 = 2131231138;
        public static int LC_H4 = 2131231389;
        public static int LC_H5 = 2131231441;
        public static int LC_H6 = 2131231493;
        public static int LC_H7 = 2131231685;
        public static int LC_H8 = 2131231737;
        public static int LC_H9 = 2131231789;
        public static int LC_HA = 2131231842;
        public static int LC_I = 2131230841;
        public static int LC_I0 = 2131230899;
        public static int LC_I1 = 2131230955;
        public static int LC_I2 = 2131231007;
        public static int LC_I3 = 2131231139;
        public static int LC_I4 = 2131231390;
        public static int LC_I5 = 2131231442;
        public static int LC_I6 = 2131231494;
        public static int LC_I7 = 2131231686;
        public static int LC_I8 = 2131231738;
        public static int LC_I9 = 2131231790;
        public static int LC_IA = 2131231843;
        public static int LC_J = 2131230842;
        public static int LC_J0 = 2131230900;
        public static int LC_J1 = 2131230956;
        public static int LC_J2 = 2131231008;
        public static int LC_J3 = 2131231140;
        public static int LC_J4 = 2131231391;
        public static int LC_J5 = 2131231443;
        public static int LC_J6 = 2131231495;
        public static int LC_J7 = 2131231687;
        public static int LC_J8 = 2131231739;
        public static int LC_J9 = 2131231791;
        public static int LC_JA = 2131231844;
        public static int LC_K = 2131230843;
        public static int LC_K0 = 2131230901;
        public static int LC_K1 = 2131230957;
        public static int LC_K2 = 2131231009;
        public static int LC_K3 = 2131231141;
        public static int LC_K4 = 2131231392;
        public static int LC_K5 = 2131231444;
        public static int LC_K6 = 2131231496;
        public static int LC_K7 = 2131231688;
        public static int LC_K8 = 2131231740;
        public static int LC_K9 = 2131231792;
        public static int LC_KA = 2131231845;
        public static int LC_L = 2131230844;
        public static int LC_L0 = 2131230902;
        public static int LC_L1 = 2131230958;
        public static int LC_L2 = 2131231010;
        public static int LC_L3 = 2131231142;
        public static int LC_L4 = 2131231393;
        public static int LC_L5 = 2131231445;
        public static int LC_L6 = 2131231497;
        public static int LC_L7 = 2131231689;
        public static int LC_L8 = 2131231741;
        public static int LC_L9 = 2131231793;
        public static int LC_LA = 2131231846;
        public static int LC_M = 2131230845;
        public static int LC_M0 = 2131230903;
        public static int LC_M1 = 2131230959;
        public static int LC_M2 = 2131231011;
        public static int LC_M3 = 2131231143;
        public static int LC_M4 = 2131231394;
        public static int LC_M5 = 2131231446;
        /**
         * LC_M6 jumps to 2131231516 after LC_L6 at 2131231497, and LC_N6 jumps again to
         * 2131231582, so the LC_ 6 group spreads from 2131231486 to 2131231610, far wider than its
         * 26 names.
         */
        public static int LC_M6 = 2131231516;
        public static int LC_M7 = 2131231690;
        public static int LC_M8 = 2131231742;
        public static int LC_M9 = 2131231794;
        public static int LC_MA = 2131231847;
        public static int LC_N = 2131230846;
        public static int LC_N0 = 2131230904;
        public static int LC_N1 = 2131230960;
        public static int LC_N2 = 2131231012;
        public static int LC_N3 = 2131231144;
        public static int LC_N4 = 2131231395;
        public static int LC_N5 = 2131231447;
        public static int LC_N6 = 2131231582;
        public static int LC_N7 = 2131231691;
        public static int LC_N8 = 2131231743;
        public static int LC_N9 = 2131231795;
        public static int LC_NA = 2131231848;
        public static int LC_O = 2131230847;
        public static int LC_O0 = 2131230905;
        public static int LC_O1 = 2131230961;
        public static int LC_O2 = 2131231013;
        public static int LC_O3 = 2131231145;
        public static int LC_O4 = 2131231396;
        public static int LC_O5 = 2131231448;
        public static int LC_O6 = 2131231583;
        public static int LC_O7 = 2131231692;
        public static int LC_O8 = 2131231744;
        public static int LC_O9 = 2131231796;
        public static int LC_OA = 2131231849;
        public static int LC_P = 2131230848;
        public static int LC_P0 = 2131230906;
        public static int LC_P1 = 2131230962;
        public static int LC_P2 = 2131231014;
        public static int LC_P3 = 2131231146;
        public static int LC_P4 = 2131231397;
        public static int LC_P5 = 2131231449;
        public static int LC_P6 = 2131231584;
        public static int LC_P7 = 2131231693;
        public static int LC_P8 = 2131231745;
        public static int LC_P9 = 2131231797;
        public static int LC_PA = 2131231850;
        public static int LC_Q = 2131230849;
        public static int LC_Q0 = 2131230907;
        public static int LC_Q1 = 2131230963;
        public static int LC_Q2 = 2131231015;
        public static int LC_Q3 = 2131231147;
        public static int LC_Q4 = 2131231398;
        public static int LC_Q5 = 2131231450;
        public static int LC_Q6 = 2131231585;
        public static int LC_Q7 = 2131231694;
        public static int LC_Q8 = 2131231746;
        public static int LC_Q9 = 2131231798;
        public static int LC_QA = 2131231851;
        public static int LC_R = 2131230850;
        public static int LC_R0 = 2131230908;
        public static int LC_R1 = 2131230964;
        public static int LC_R2 = 2131231016;
        public static int LC_R3 = 2131231148;
        public static int LC_R4 = 2131231399;
        public static int LC_R5 = 2131231451;
        public static int LC_R6 = 2131231587;
        public static int LC_R7 = 2131231695;
        public static int LC_R8 = 2131231747;
        public static int LC_R9 = 2131231799;
        public static int LC_RA = 2131231852;
        public static int LC_S = 2131230851;
        public static int LC_S0 = 2131230909;
        public static int LC_S1 = 2131230965;
        public static int LC_S2 = 2131231017;
        public static int LC_S3 = 2131231149;
        public static int LC_S4 = 2131231400;
        public static int LC_S5 = 2131231452;
        public static int LC_S6 = 2131231603;
        public static int LC_S7 = 2131231696;
        public static int LC_S8 = 2131231748;
        public static int LC_S9 = 2131231800;
        public static int LC_SA = 2131231853;
        public static int LC_T = 2131230852;
        public static int LC_T0 = 2131230910;
        public static int LC_T1 = 2131230966;
        public static int LC_T2 = 2131231018;
        public static int LC_T3 = 2131231150;
        public static int LC_T4 = 2131231401;
        public static int LC_T5 = 2131231453;
        public static int LC_T6 = 2131231604;
        public static int LC_T7 = 2131231697;
        public static int LC_T8 = 2131231749;
        public static int LC_T9 = 2131231801;
        public static int LC_TA = 2131231854;
        public static int LC_U = 2131230853;
        public static int LC_U0 = 2131230911;
        public static int LC_U1 = 2131230967;
        public static int LC_U2 = 2131231019;
        public static int LC_U3 = 2131231151;
        public static int LC_U4 = 2131231402;
        public static int LC_U5 = 2131231454;
        public static int LC_U6 = 2131231605;
        public static int LC_U7 = 2131231698;
        public static int LC_U8 = 2131231750;
        public static int LC_U9 = 2131231802;
        public static int LC_UA = 2131231855;
        public static int LC_V = 2131230854;
        public static int LC_V0 = 2131230912;
        public static int LC_V1 = 2131230968;
        public static int LC_V2 = 2131231020;
        public static int LC_V3 = 2131231152;
        public static int LC_V4 = 2131231403;
        public static int LC_V5 = 2131231455;
        public static int LC_V6 = 2131231606;
        public static int LC_V7 = 2131231699;
        public static int LC_V8 = 2131231751;
        public static int LC_V9 = 2131231803;
        public static int LC_VA = 2131231856;
        public static int LC_W = 2131230855;
        public static int LC_W0 = 2131230913;
        public static int LC_W1 = 2131230969;
        public static int LC_W2 = 2131231021;
        public static int LC_W3 = 2131231153;
        public static int LC_W4 = 2131231404;
        public static int LC_W5 = 2131231456;
        public static int LC_W6 = 2131231607;
        public static int LC_W7 = 2131231700;
        public static int LC_W8 = 2131231752;
        public static int LC_W9 = 2131231804;
        public static int LC_WA = 2131231859;
        public static int LC_X = 2131230856;
        public static int LC_X0 = 2131230914;
        public static int LC_X1 = 2131230970;
        public static int LC_X2 = 2131231022;
        public static int LC_X3 = 2131231156;
        public static int LC_X4 = 2131231405;
        public static int LC_X5 = 2131231457;
        public static int LC_X6 = 2131231608;
        public static int LC_X7 = 2131231701;
        public static int LC_X8 = 2131231753;
        public static int LC_X9 = 2131231805;
        public static int LC_XA = 2131231860;
        public static int LC_Y = 2131230857;
        public static int LC_Y0 = 2131230915;
        public static int LC_Y1 = 2131230971;
        public static int LC_Y2 = 2131231023;
        public static int LC_Y3 = 2131231157;
        public static int LC_Y4 = 2131231406;
        public static int LC_Y5 = 2131231458;
        public static int LC_Y6 = 2131231609;
        public static int LC_Y7 = 2131231702;
        public static int LC_Y8 = 2131231754;
        public static int LC_Y9 = 2131231806;
        public static int LC_YA = 2131231861;
        public static int LC_Z = 2131230860;
        public static int LC_Z0 = 2131230916;
        public static int LC_Z1 = 2131230972;
        public static int LC_Z2 = 2131231024;
        public static int LC_Z3 = 2131231158;
        public static int LC_Z4 = 2131231407;
        public static int LC_Z5 = 2131231459;
        public static int LC_Z6 = 2131231610;
        public static int LC_Z7 = 2131231703;
        public static int LC_Z8 = 2131231755;
        public static int LC_Z9 = 2131231807;
        public static int LC_ZA = 2131231862;

        private Drawable2() {
        }
    }

    /**
     * Id uses the widest name grid here: plain names take a letter A to Z with no suffix, a digit
     * 0 to 9, or a lower-case a to f, and LC_ names use upper-case A to F instead. Suffixes a to e
     * and A to E exist for every letter, but plain f runs only from Af to Mf and the LC_ F column
     * skips LC_IF. Values interleave by suffix group as in Drawable2, running from LC_A at
     * 2131296259 to Mf at 2131297733.
     */
    public static final class Id {
        /**
         * A is 2131296399, one above LC_Z at 2131296398, so the plain no-suffix group begins
         * exactly where the LC_ one ends and runs unbroken to Z at 2131296424.
         */
        public static int A = 2131296399;
        public static int A0 = 2131296451;
        /**
         * The plain 1 group is scattered: A1 to E1 are consecutive from 2131296514, F1 skips to
         * 2131296520 and G1 to 2131296545, with uneven steps after that up to Z1 at 2131296597,
         * one below LC_A2.
         */
        public static int A1 = 2131296514;
        public static int A2 = 2131296674;
        public static int A3 = 2131296772;
        public static int A4 = 2131296824;
        public static int A5 = 2131296888;
        public static int A6 = 2131296940;
        public static int A7 = 2131296992;
        public static int A8 = 2131297044;
        public static int A9 = 2131297109;
        /**
         * Aa, 2131297327, starts the plain a group one above LC_ZA; the group then climbs with
         * gaps, for example Ca at 2131297329 and Da at 2131297335.
         */
        public static int Aa = 2131297327;
        public static int Ab = 2131297462;
        public static int Ac = 2131297551;
        public static int Ad = 2131297603;
        public static int Ae = 2131297655;
        /**
         * Af starts the last group at 2131297713, one above LC_ZF; it runs to Mf at 2131297733
         * with jumps such as Cf 2131297715 to Df 2131297724, and Mf is the largest Id value.
         */
        public static int Af = 2131297713;
        public static int B = 2131296400;
        public static int B0 = 2131296452;
        public static int B1 = 2131296515;
        public static int B2 = 2131296675;
        public static int B3 = 2131296773;
        public static int B4 = 2131296825;
        public static int B5 = 2131296889;
        public static int B6 = 2131296941;
        public static int B7 = 2131296993;
        public static int B8 = 2131297045;
        public static int B9 = 2131297110;
        public static int Ba = 2131297328;
        public static int Bb = 2131297463;
        public static int Bc = 2131297552;
        public static int Bd = 2131297604;
        public static int Be = 2131297656;
        public static int Bf = 2131297714;
        public static int C = 2131296401;
        public static int C0 = 2131296453;
        public static int C1 = 2131296516;
        public static int C2 = 2131296676;
        public static int C3 = 2131296774;
        public static int C4 = 2131296826;
        public static int C5 = 2131296890;
        public static int C6 = 2131296942;
        public static int C7 = 2131296994;
        public static int C8 = 2131297046;
        public static int C9 = 2131297134;
        public static int Ca = 2131297329;
        public static int Cb = 2131297464;
        public static int Cc = 2131297553;
        public static int Cd = 2131297605;
        public static int Ce = 2131297657;
        public static int Cf = 2131297715;
        public static int D = 2131296402;
        public static int D0 = 2131296454;
        public static int D1 = 2131296517;
        public static int D2 = 2131296677;
        public static int D3 = 2131296775;
        public static int D4 = 2131296827;
        public static int D5 = 2131296891;
        public static int D6 = 2131296943;
        public static int D7 = 2131296995;
        public static int D8 = 2131297047;
        /**
         * The plain 9 group spreads widely: A9 and B9 are 2131297109 and 2131297110, C9 jumps 24
         * to 2131297134, and by Z9 the value is 2131297284.
         */
        public static int D9 = 2131297137;
        public static int Da = 2131297335;
        public static int Db = 2131297465;
        public static int Dc = 2131297554;
        public static int Dd = 2131297606;
        public static int De = 2131297658;
        public static int Df = 2131297724;
        public static int E = 2131296403;
        public static int E0 = 2131296455;
        public static int E1 = 2131296518;
        public static int E2 = 2131296678;
        public static int E3 = 2131296776;
        public static int E4 = 2131296828;
        public static int E5 = 2131296892;
        public static int E6 = 2131296944;
        public static int E7 = 2131296996;
        public static int E8 = 2131297048;
        public static int E9 = 2131297138;
        public static int Ea = 2131297336;
        public static int Eb = 2131297466;
        public static int Ec = 2131297555;
        public static int Ed = 2131297607;
        public static int Ee = 2131297659;
        public static int Ef = 2131297725;
        public static int F = 2131296404;
        public static int F0 = 2131296456;
        public static int F1 = 2131296520;
        public static int F2 = 2131296679;
        public static int F3 = 2131296777;
        public static int F4 = 2131296829;
        public static int F5 = 2131296893;
        public static int F6 = 2131296945;
        public static int F7 = 2131296997;
        public static int F8 = 2131297049;
        public static int F9 = 2131297139;
        public static int Fa = 2131297337;
        public static int Fb = 2131297467;
        public static int Fc = 2131297556;
        public static int Fd = 2131297608;
        public static int Fe = 2131297660;
        public static int Ff = 2131297726;
        public static int G = 2131296405;
        public static int G0 = 2131296457;
        public static int G1 = 2131296545;
        public static int G2 = 2131296685;
        public static int G3 = 2131296778;
        public static int G4 = 2131296830;
        public static int G5 = 2131296894;
        public static int G6 = 2131296946;
        public static int G7 = 2131296998;
        public static int G8 = 2131297050;
        public static int G9 = 2131297140;
        public static int Ga = 2131297338;
        public static int Gb = 2131297468;
        public static int Gc = 2131297557;
        public static int Gd = 2131297609;
        public static int Ge = 2131297661;
        public static int Gf = 2131297727;
        public static int H = 2131296406;
        public static int H0 = 2131296458;
        public static int H1 = 2131296554;
        public static int H2 = 2131296698;
        public static int H3 = 2131296779;
        public static int H4 = 2131296831;
        public static int H5 = 2131296895;
        public static int H6 = 2131296947;
        public static int H7 = 2131296999;
        public static int H8 = 2131297051;
        public static int H9 = 2131297141;
        public static int Ha = 2131297343;
        public static int Hb = 2131297469;
        public static int Hc = 2131297558;
        public static int Hd = 2131297610;
        public static int He = 2131297662;
        public static int Hf = 2131297728;
        public static int I = 2131296407;
        public static int I0 = 2131296459;
        public static int I1 = 2131296555;
        public static int I2 = 2131296702;
        public static int I3 = 2131296780;
        public static int I4 = 2131296832;
        public static int I5 = 2131296896;
        public static int I6 = 2131296948;
        public static int I7 = 2131297000;
        public static int I8 = 2131297052;
        public static int I9 = 2131297142;
        public static int Ia = 2131297344;
        public static int Ib = 2131297470;
        public static int Ic = 2131297559;
        /**
         * This field shares its name with the enclosing class. Java keeps field and type names
         * apart, so AppResources.Id.Id is a legal reference to this int, but inside class Id a
         * simple name Id is taken as this variable before the type, so a reference like Id.A
         * written inside the class would be read as a member of an int and would not compile.
         */
        public static int Id = 2131297611;
        public static int Ie = 2131297663;
        /**
         * If is an ordinary identifier because Java keywords are case sensitive; only the
         * lower-case if is reserved.
         */
        public static int If = 2131297729;
        public static int J = 2131296408;
        public static int J0 = 2131296460;
        public static int J1 = 2131296559;
        public static int J2 = 2131296703;
        public static int J3 = 2131296781;
        public static int J4 = 2131296833;
        public static int J5 = 2131296897;
        public static int J6 = 2131296949;
        public static int J7 = 2131297001;
        public static int J8 = 2131297053;
        public static int J9 = 2131297143;
        public static int Ja = 2131297345;
        public static int Jb = 2131297471;
        public static int Jc = 2131297560;
        public static int Jd = 2131297612;
        public static int Je = 2131297664;
        public static int Jf = 2131297730;
        public static int K = 2131296409;
        public static int K0 = 2131296461;
        public static int K1 = 2131296565;
        public static int K2 = 2131296718;
        public static int K3 = 2131296782;
        public static int K4 = 2131296834;
        public static int K5 = 2131296898;
        public static int K6 = 2131296950;
        public static int K7 = 2131297002;
        public static int K8 = 2131297054;
        public static int K9 = 2131297144;
        public static int Ka = 2131297346;
        public static int Kb = 2131297472;
        public static int Kc = 2131297561;
        public static int Kd = 2131297613;
        public static int Ke = 2131297665;
        public static int Kf = 2131297731;
        public static int L = 2131296410;
        public static int L0 = 2131296462;
        public static int L1 = 2131296567;
        public static int L2 = 2131296721;
        public static int L3 = 2131296783;
        public static int L4 = 2131296835;
        public static int L5 = 2131296899;
        public static int L6 = 2131296951;
        public static int L7 = 2131297003;
        public static int L8 = 2131297055;
        public static int L9 = 2131297155;
        public static int La = 2131297347;
        public static int Lb = 2131297473;
        public static int Lc = 2131297562;
        public static int Ld = 2131297614;
        public static int Le = 2131297666;
        public static int Lf = 2131297732;
        public static int M = 2131296411;
        public static int M0 = 2131296463;
        public static int M1 = 2131296570;
        public static int M2 = 2131296722;
        public static int M3 = 2131296784;
        public static int M4 = 2131296836;
        public static int M5 = 2131296900;
        public static int M6 = 2131296952;
        public static int M7 = 2131297004;
        public static int M8 = 2131297056;
        public static int M9 = 2131297156;
        public static int Ma = 2131297348;
        public static int Mb = 2131297474;
        public static int Mc = 2131297563;
        public static int Md = 2131297615;
        public static int Me = 2131297667;
        public static int Mf = 2131297733;
        public static int N = 2131296412;
        public static int N0 = 2131296464;
        public static int N1 = 2131296576;
        public static int N2 = 2131296723;
        public static int N3 = 2131296785;
        public static int N4 = 2131296837;
        public static int N5 = 2131296901;
        public static int N6 = 2131296953;
        public static int N7 = 2131297005;
        public static int N8 = 2131297057;
        /**
         * N9 jumps 78 above M9, from 2131297156 to 2131297234, the largest step inside the plain 9
         * group.
         */
        public static int N9 = 2131297234;
        public static int Na = 2131297349;
        public static int Nb = 2131297475;
        public static int Nc = 2131297564;
        public static int Nd = 2131297616;
        public static int Ne = 2131297668;
        public static int O = 2131296413;
        public static int O0 = 2131296465;
        public static int O1 = 2131296578;
        public static int O2 = 2131296724;
        public static int O3 = 2131296786;
        public static int O4 = 2131296842;
        public static int O5 = 2131296902;
        public static int O6 = 2131296954;
        public static int O7 = 2131297006;
        public static int O8 = 2131297058;
        public static int O9 = 2131297247;
        public static int Oa = 2131297350;
        public static int Ob = 2131297476;
        public static int Oc = 2131297565;
        public static int Od = 2131297617;
        public static int Oe = 2131297669;
        public static int P = 2131296414;
        public static int P0 = 2131296466;
        public static int P1 = 2131296579;
        public static int P2 = 2131296725;
        public static int P3 = 2131296787;
        public static int P4 = 2131296843;
        public static int P5 = 2131296903;
        public static int P6 = 2131296955;
        public static int P7 = 2131297007;
        public static int P8 = 2131297059;
        public static int P9 = 2131297255;
        public static int Pa = 2131297352;
        public static int Pb = 2131297480;
        public static int Pc = 2131297566;
        public static int Pd = 2131297618;
        public static int Pe = 2131297670;
        public static int Q = 2131296415;
        public static int Q0 = 2131296467;
        public static int Q1 = 2131296580;
        public static int Q2 = 2131296726;
        public static int Q3 = 2131296788;
        public static int Q4 = 2131296844;
        public static int Q5 = 2131296904;
        public static int Q6 = 2131296956;
        public static int Q7 = 2131297008;
        public static int Q8 = 2131297060;
        public static int Q9 = 2131297264;
        public static int Qa = 2131297353;
        public static int Qb = 2131297481;
        public static int Qc = 2131297567;
        public static int Qd = 2131297619;
        public static int Qe = 2131297671;
        public static int R = 2131296416;
        public static int R0 = 2131296468;
        public static int R1 = 2131296581;
        public static int R2 = 2131296727;
        public static int R3 = 2131296789;
        public static int R4 = 2131296845;
        public static int R5 = 2131296905;
        public static int R6 = 2131296957;
        public static int R7 = 2131297009;
        public static int R8 = 2131297061;
        public static int R9 = 2131297265;
        public static int Ra = 2131297364;
        public static int Rb = 2131297482;
        public static int Rc = 2131297568;
        public static int Rd = 2131297620;
        public static int Re = 2131297672;
        public static int S = 2131296417;
        public static int S0 = 2131296469;
        public static int S1 = 2131296582;
        public static int S2 = 2131296728;
        public static int S3 = 2131296790;
        public static int S4 = 2131296846;
        public static int S5 = 2131296906;
        public static int S6 = 2131296958;
        public static int S7 = 2131297010;
        public static int S8 = 2131297062;
        public static int S9 = 2131297271;
        public static int Sa = 2131297365;
        public static int Sb = 2131297483;
        public static int Sc = 2131297569;
        public static int Sd = 2131297621;
        public static int Se = 2131297673;
        public static int T = 2131296418;
        public static int T0 = 2131296470;
        public static int T1 = 2131296583;
        public static int T2 = 2131296729;
        public static int T3 = 2131296791;
        public static int T4 = 2131296847;
        public static int T5 = 2131296907;
        public static int T6 = 2131296959;
        public static int T7 = 2131297011;
        public static int T8 = 2131297063;
        public static int T9 = 2131297272;
        public static int Ta = 2131297366;
        public static int Tb = 2131297484;
        public static int Tc = 2131297570;
        public static int Td = 2131297622;
        public static int Te = 2131297674;
        public static int U = 2131296419;
        public static int U0 = 2131296471;
        public static int U1 = 2131296584;
        public static int U2 = 2131296730;
        public static int U3 = 2131296792;
        public static int U4 = 2131296848;
        public static int U5 = 2131296908;
        public static int U6 = 2131296960;
        public static int U7 = 2131297012;
        public static int U8 = 2131297064;
        public static int U9 = 2131297273;
        public static int Ua = 2131297369;
        public static int Ub = 2131297488;
        public static int Uc = 2131297571;
        public static int Ud = 2131297623;
        public static int Ue = 2131297675;
        public static int V = 2131296420;
        public static int V0 = 2131296472;
        public static int V1 = 2131296585;
        public static int V2 = 2131296731;
        public static int V3 = 2131296793;
        public static int V4 = 2131296849;
        public static int V5 = 2131296909;
        public static int V6 = 2131296961;
        public static int V7 = 2131297013;
        public static int V8 = 2131297065;
        public static int V9 = 2131297274;
        public static int Va = 2131297370;
        public static int Vb = 2131297490;
        public static int Vc = 2131297572;
        public static int Vd = 2131297624;
        public static int Ve = 2131297676;
        public static int W = 2131296421;
        public static int W0 = 2131296473;
        public static int W1 = 2131296586;
        public static int W2 = 2131296732;
        public static int W3 = 2131296794;
        public static int W4 = 2131296850;
        public static int W5 = 2131296910;
        public static int W6 = 2131296962;
        public static int W7 = 2131297014;
        public static int W8 = 2131297066;
        public static int W9 = 2131297281;
        public static int Wa = 2131297371;
        public static int Wb = 2131297492;
        public static int Wc = 2131297573;
        public static int Wd = 2131297625;
        public static int We = 2131297677;
        public static int X = 2131296422;
        public static int X0 = 2131296474;
        public static int X1 = 2131296588;
        public static int X2 = 2131296735;
        public static int X3 = 2131296795;
        public static int X4 = 2131296851;
        public static int X5 = 2131296911;
        public static int X6 = 2131296963;
        public static int X7 = 2131297015;
        public static int X8 = 2131297067;
        public static int X9 = 2131297282;
        public static int Xa = 2131297372;
        public static int Xb = 2131297493;
        public static int Xc = 2131297574;
        public static int Xd = 2131297626;
        public static int Xe = 2131297678;
        public static int Y = 2131296423;
        public static int Y0 = 2131296475;
        public static int Y1 = 2131296590;
        public static int Y2 = 2131296737;
        public static int Y3 = 2131296796;
        public static int Y4 = 2131296860;
        public static int Y5 = 2131296912;
        public static int Y6 = 2131296964;
        public static int Y7 = 2131297016;
        public static int Y8 = 2131297068;
        public static int Y9 = 2131297283;
        public static int Ya = 2131297373;
        public static int Yb = 2131297505;
        public static int Yc = 2131297575;
        public static int Yd = 2131297627;
        public static int Ye = 2131297679;
        public static int Z = 2131296424;
        public static int Z0 = 2131296476;
        public static int Z1 = 2131296597;
        public static int Z2 = 2131296738;
        public static int Z3 = 2131296797;
        public static int Z4 = 2131296861;
        public static int Z5 = 2131296913;
        public static int Z6 = 2131296965;
        public static int Z7 = 2131297017;
        public static int Z8 = 2131297069;
        public static int Z9 = 2131297284;
        public static int Za = 2131297374;
        public static int Zb = 2131297506;
        public static int Zc = 2131297576;
        public static int Zd = 2131297628;
        public static int Ze = 2131297680;
        /**
         * LC_A, 2131296259, is the smallest Id value and sits 10 below LC_B; LC_B to LC_Z then
         * climb in irregular steps to 2131296398.
         */
        public static int LC_A = 2131296259;
        public static int LC_A0 = 2131296425;
        public static int LC_A1 = 2131296477;
        public static int LC_A2 = 2131296598;
        public static int LC_A3 = 2131296739;
        public static int LC_A4 = 2131296798;
        public static int LC_A5 = 2131296862;
        public static int LC_A6 = 2131296914;
        public static int LC_A7 = 2131296966;
        public static int LC_A8 = 2131297018;
        public static int LC_A9 = 2131297070;
        /**
         * LC_AA, 2131297285, is one above Z9 and starts the LC_ A-suffix group, which ends at
         * LC_ZA, 2131297326, one below Aa.
         */
        public static int LC_AA = 2131297285;
        public static int LC_AB = 2131297375;
        public static int LC_AC = 2131297508;
        public static int LC_AD = 2131297577;
        public static int LC_AE = 2131297629;
        public static int LC_AF = 2131297681;
        public static int LC_B = 2131296269;
        public static int LC_B0 = 2131296426;
        public static int LC_B1 = 2131296478;
        public static int LC_B2 = 2131296601;
        public static int LC_B3 = 2131296747;
        public static int LC_B4 = 2131296799;
        public static int LC_B5 = 2131296863;
        public static int LC_B6 = 2131296915;
        public static int LC_B7 = 2131296967;
        public static int LC_B8 = 2131297019;
        public static int LC_B9 = 2131297071;
        public static int LC_BA = 2131297286;
        public static int LC_BB = 2131297376;
        public static int LC_BC = 2131297509;
        public static int LC_BD = 2131297578;
        public static int LC_BE = 2131297630;
        public static int LC_BF = 2131297682;
        public static int LC_C = 2131296339;
        public static int LC_C0 = 2131296427;
        public static int LC_C1 = 2131296479;
        public static int LC_C2 = 2131296605;
        public static int LC_C3 = 2131296748;
        public static int LC_C4 = 2131296800;
        public static int LC_C5 = 2131296864;
        public static int LC_C6 = 2131296916;
        public static int LC_C7 = 2131296968;
        public static int LC_C8 = 2131297020;
        public static int LC_C9 = 2131297072;
        public static int LC_CA = 2131297287;
        public static int LC_CB = 2131297377;
        public static int LC_CC = 2131297527;
        public static int LC_CD = 2131297579;
        public static int LC_CE = 2131297631;
        public static int LC_CF = 2131297683;
        public static int LC_D = 2131296340;
        public static int LC_D0 = 2131296428;
        public static int LC_D1 = 2131296480;
        public static int LC_D2 = 2131296606;
        public static int LC_D3 = 2131296749;
        public static int LC_D4 = 2131296801;
        public static int LC_D5 = 2131296865;
        public static int LC_D6 = 2131296917;
        public static int LC_D7 = 2131296969;
        public static int LC_D8 = 2131297021;
        public static int LC_D9 = 2131297073;
        public static int LC_DA = 2131297288;
        public static int LC_DB = 2131297378;
        public static int LC_DC = 2131297528;
        public static int LC_DD = 2131297580;
        public static int LC_DE = 2131297632;
        public static int LC_DF = 2131297684;
        public static int LC_E = 2131296341;
        public static int LC_E0 = 2131296429;
        public static int LC_E1 = 2131296481;
        public static int LC_E2 = 2131296608;
        public static int LC_E3 = 2131296750;
        public static int LC_E4 = 2131296802;
        public static int LC_E5 = 2131296866;
        public static int LC_E6 = 2131296918;
        public static int LC_E7 = 2131296970;
        public static int LC_E8 = 2131297022;
        public static int LC_E9 = 2131297074;
        public static int LC_EA = 2131297289;
        public static int LC_EB = 2131297379;
        public static int LC_EC = 2131297529;
        public static int LC_ED = 2131297581;
        public static int LC_EE = 2131297633;
        public static int LC_EF = 2131297685;
        public static int LC_F = 2131296342;
        public static int LC_F0 = 2131296430;
        public static int LC_F1 = 2131296482;
        public static int LC_F2 = 2131296613;
        public static int LC_F3 = 2131296751;
        public static int LC_F4 = 2131296803;
        public static int LC_F5 = 2131296867;
        public static int LC_F6 = 2131296919;
        public static int LC_F7 = 2131296971;
        public static int LC_F8 = 2131297023;
        public static int LC_F9 = 2131297075;
        public static int LC_FA = 2131297290;
        public static int LC_FB = 2131297381;
        public static int LC_FC = 2131297530;
        public static int LC_FD = 2131297582;
        public static int LC_FE = 2131297634;
        public static int LC_FF = 2131297686;
        public static int LC_G = 2131296343;
        public static int LC_G0 = 2131296431;
        public static int LC_G1 = 2131296483;
        public static int LC_G2 = 2131296630;
        public static int LC_G3 = 2131296752;
        public static int LC_G4 = 2131296804;
        public static int LC_G5 = 2131296868;
        public static int LC_G6 = 2131296920;
        public static int LC_G7 = 2131296972;
        public static int LC_G8 = 2131297024;
        public static int LC_G9 = 2131297076;
        public static int LC_GA = 2131297291;
        public static int LC_GB = 2131297382;
        public static int LC_GC = 2131297531;
        public static int LC_GD = 2131297583;
        public static int LC_GE = 2131297635;
        public static int LC_GF = 2131297687;
        public static int LC_H = 2131296349;
        public static int LC_H0 = 2131296432;
        public static int LC_H1 = 2131296484;
        public static int LC_H2 = 2131296631;
        public static int LC_H3 = 2131296753;
        public static int LC_H4 = 2131296805;
        public static int LC_H5 = 2131296869;
        public static int LC_H6 = 2131296921;
        public static int LC_H7 = 2131296973;
        public static int LC_H8 = 2131297025;
        public static int LC_H9 = 2131297077;
        public static int LC_HA = 2131297292;
        public static int LC_HB = 2131297383;
        public static int LC_HC = 2131297532;
        public static int LC_HD = 2131297584;
        public static int LC_HE = 2131297636;
        public static int LC_HF = 2131297688;
        public static int LC_I = 2131296362;
        public static int LC_I0 = 2131296433;
        public static int LC_I1 = 2131296485;
        public static int LC_I2 = 2131296632;
        public static int LC_I3 = 2131296754;
        public static int LC_I4 = 2131296806;
        public static int LC_I5 = 2131296870;
        public static int LC_I6 = 2131296922;
        public static int LC_I7 = 2131296974;
        public static int LC_I8 = 2131297026;
        public static int LC_I9 = 2131297079;
        public static int LC_IA = 2131297293;
        public static int LC_IB = 2131297394;
        public static int LC_IC = 2131297533;
        public static int LC_ID = 2131297585;
        public static int LC_IE = 2131297637;
        public static int LC_J = 2131296363;
        public static int LC_J0 = 2131296434;
        public static int LC_J1 = 2131296486;
        public static int LC_J2 = 2131296633;
        public static int LC_J3 = 2131296755;
        public static int LC_J4 = 2131296807;
        public static int LC_J5 = 2131296871;
        public static int LC_J6 = 2131296923;
        public static int LC_J7 = 2131296975;
        public static int LC_J8 = 2131297027;
        public static int LC_J9 = 2131297086;
        public static int LC_JA = 2131297297;
        public static int LC_JB = 2131297395;
        public static int LC_JC = 2131297534;
        public static int LC_JD = 2131297586;
        public static int LC_JE = 2131297638;
        public static int LC_JF = 2131297689;
        public static int LC_K = 2131296367;
        public static int LC_K0 = 2131296435;
        public static int LC_K1 = 2131296487;
        public static int LC_K2 = 2131296642;
        public static int LC_K3 = 2131296756;
        public static int LC_K4 = 2131296808;
        public static int LC_K5 = 2131296872;
        public static int LC_K6 = 2131296924;
        public static int LC_K7 = 2131296976;
        public static int LC_K8 = 2131297028;
        public static int LC_K9 = 2131297088;
        public static int LC_KA = 2131297299;
        public static int LC_KB = 2131297398;
        public static int LC_KC = 2131297535;
        public static int LC_KD = 2131297587;
        public static int LC_KE = 2131297639;
        public static int LC_KF = 2131297696;
        public static int LC_L = 2131296368;
        public static int LC_L0 = 2131296436;
        public static int LC_L1 = 2131296488;
        public static int LC_L2 = 2131296643;
        public static int LC_L3 = 2131296757;
        public static int LC_L4 = 2131296809;
        public static int LC_L5 = 2131296873;
        public static int LC_L6 = 2131296925;
        public static int LC_L7 = 2131296977;
        public static int LC_L8 = 2131297029;
        public static int LC_L9 = 2131297089;
        public static int LC_LA = 2131297302;
        public static int LC_LB = 2131297403;
        public static int LC_LC = 2131297536;
        public static int LC_LD = 2131297588;
        public static int LC_LE = 2131297640;
        public static int LC_LF = 2131297697;
        public static int LC_M = 2131296369;
        public static int LC_M0 = 2131296437;
        public static int LC_M1 = 2131296489;
        public static int LC_M2 = 2131296649;
        public static int LC_M3 = 2131296758;
        public static int LC_M4 = 2131296810;
        public static int LC_M5 = 2131296874;
        public static int LC_M6 = 2131296926;
        public static int LC_M7 = 2131296978;
        public static int LC_M8 = 2131297030;
        public static int LC_M9 = 2131297091;
        public static int LC_MA = 2131297303;
        public static int LC_MB = 2131297428;
        public static int LC_MC = 2131297537;
        public static int LC_MD = 2131297589;
        public static int LC_ME = 2131297641;
        public static int LC_MF = 2131297698;
        public static int LC_N = 2131296376;
        public static int LC_N0 = 2131296438;
        public static int LC_N1 = 2131296490;
        public static int LC_N2 = 2131296650;
        public static int LC_N3 = 2131296759;
        public static int LC_N4 = 2131296811;
        public static int LC_N5 = 2131296875;
        public static int LC_N6 = 2131296927;
        public static int LC_N7 = 2131296979;
        public static int LC_N8 = 2131297031;
        public static int LC_N9 = 2131297092;
        public static int LC_NA = 2131297305;
        public static int LC_NB = 2131297429;
        public static int LC_NC = 2131297538;
        public static int LC_ND = 2131297590;
        public static int LC_NE = 2131297642;
        public static int LC_NF = 2131297699;
        public static int LC_O = 2131296377;
        public static int LC_O0 = 2131296439;
        public static int LC_O1 = 2131296491;
        public static int LC_O2 = 2131296651;
        public static int LC_O3 = 2131296760;
        public static int LC_O4 = 2131296812;
        public static int LC_O5 = 2131296876;
        public static int LC_O6 = 2131296928;
        public static int LC_O7 = 2131296980;
        public static int LC_O8 = 2131297032;
        public static int LC_O9 = 2131297093;
        public static int LC_OA = 2131297308;
        public static int LC_OB = 2131297431;
        public static int LC_OC = 2131297539;
        public static int LC_OD = 2131297591;
        public static int LC_OE = 2131297643;
        public static int LC_OF = 2131297700;
        public static int LC_P = 2131296378;
        public static int LC_P0 = 2131296440;
        public static int LC_P1 = 2131296492;
        public static int LC_P2 = 2131296652;
        public static int LC_P3 = 2131296761;
        public static int LC_P4 = 2131296813;
        public static int LC_P5 = 2131296877;
        public static int LC_P6 = 2131296929;
        public static int LC_P7 = 2131296981;
        public static int LC_P8 = 2131297033;
        public static int LC_P9 = 2131297098;
        public static int LC_PA = 2131297309;
        public static int LC_PB = 2131297432;
        public static int LC_PC = 2131297540;
        public static int LC_PD = 2131297592;
        public static int LC_PE = 2131297644;
        public static int LC_PF = 2131297701;
        public static int LC_Q = 2131296379;
        public static int LC_Q0 = 2131296441;
        public static int LC_Q1 = 2131296493;
        public static int LC_Q2 = 2131296653;
        public static int LC_Q3 = 2131296762;
        public static int LC_Q4 = 2131296814;
        public static int LC_Q5 = 2131296878;
        public static int LC_Q6 = 2131296930;
        public static int LC_Q7 = 2131296982;
        public static int LC_Q8 = 2131297034;
        public static int LC_Q9 = 2131297099;
        public static int LC_QA = 2131297310;
        public static int LC_QB = 2131297433;
        public static int LC_QC = 2131297541;
        public static int LC_QD = 2131297593;
        public static int LC_QE = 2131297645;
        public static int LC_QF = 2131297702;
        public static int LC_R = 2131296381;
        public static int LC_R0 = 2131296442;
        public static int LC_R1 = 2131296494;
        public static int LC_R2 = 2131296654;
        public static int LC_R3 = 2131296763;
        public static int LC_R4 = 2131296815;
        public static int LC_R5 = 2131296879;
        public static int LC_R6 = 2131296931;
        public static int LC_R7 = 2131296983;
        public static int LC_R8 = 2131297035;
        public static int LC_R9 = 2131297100;
        public static int LC_RA = 2131297311;
        public static int LC_RB = 2131297434;
        public static int LC_RC = 2131297542;
        public static int LC_RD = 2131297594;
        public static int LC_RE = 2131297646;
        public static int LC_RF = 2131297703;
        public static int LC_S = 2131296386;
        public static int LC_S0 = 2131296443;
        public static int LC_S1 = 2131296495;
        public static int LC_S2 = 2131296655;
        public static int LC_S3 = 2131296764;
        public static int LC_S4 = 2131296816;
        public static int LC_S5 = 2131296880;
        public static int LC_S6 = 2131296932;
        public static int LC_S7 = 2131296984;
        public static int LC_S8 = 2131297036;
        public static int LC_S9 = 2131297101;
        public static int LC_SA = 2131297312;
        public static int LC_SB = 2131297435;
        public static int LC_SC = 2131297543;
        public static int LC_SD = 2131297595;
        public static int LC_SE = 2131297647;
        public static int LC_SF = 2131297704;
        public static int LC_T = 2131296387;
        public static int LC_T0 = 2131296444;
        public static int LC_T1 = 2131296496;
        public static int LC_T2 = 2131296657;
        public static int LC_T3 = 2131296765;
        public static int LC_T4 = 2131296817;
        public static int LC_T5 = 2131296881;
        public static int LC_T6 = 2131296933;
        public static int LC_T7 = 2131296985;
        public static int LC_T8 = 2131297037;
        public static int LC_T9 = 2131297102;
        public static int LC_TA = 2131297313;
        public static int LC_TB = 2131297436;
        public static int LC_TC = 2131297544;
        public static int LC_TD = 2131297596;
        public static int LC_TE = 2131297648;
        public static int LC_TF = 2131297705;
        public static int LC_U = 2131296393;
        public static int LC_U0 = 2131296445;
        public static int LC_U1 = 2131296497;
        public static int LC_U2 = 2131296658;
        public static int LC_U3 = 2131296766;
        public static int LC_U4 = 2131296818;
        public static int LC_U5 = 2131296882;
        public static int LC_U6 = 2131296934;
        public static int LC_U7 = 2131296986;
        public static int LC_U8 = 2131297038;
        public static int LC_U9 = 2131297103;
        public static int LC_UA = 2131297314;
        public static int LC_UB = 2131297437;
        public static int LC_UC = 2131297545;
        public static int LC_UD = 2131297597;
        public static int LC_UE = 2131297649;
        public static int LC_UF = 2131297706;
        public static int LC_V = 2131296394;
        public static int LC_V0 = 2131296446;
        public static int LC_V1 = 2131296498;
        public static int LC_V2 = 2131296659;
        public static int LC_V3 = 2131296767;
        public static int LC_V4 = 2131296819;
        public static int LC_V5 = 2131296883;
        public static int LC_V6 = 2131296935;
        public static int LC_V7 = 2131296987;
        public static int LC_V8 = 2131297039;
        public static int LC_V9 = 2131297104;
        public static int LC_VA = 2131297316;
        public static int LC_VB = 2131297440;
        public static int LC_VC = 2131297546;
        public static int LC_VD = 2131297598;
        public static int LC_VE = 2131297650;
        public static int LC_VF = 2131297707;
        public static int LC_W = 2131296395;
        public static int LC_W0 = 2131296447;
        public static int LC_W1 = 2131296499;
        public static int LC_W2 = 2131296660;
        public static int LC_W3 = 2131296768;
        public static int LC_W4 = 2131296820;
        public static int LC_W5 = 2131296884;
        public static int LC_W6 = 2131296936;
        public static int LC_W7 = 2131296988;
        public static int LC_W8 = 2131297040;
        public static int LC_W9 = 2131297105;
        public static int LC_WA = 2131297317;
        public static int LC_WB = 2131297443;
        public static int LC_WC = 2131297547;
        public static int LC_WD = 2131297599;
        public static int LC_WE = 2131297651;
        public static int LC_WF = 2131297708;
        public static int LC_X = 2131296396;
        public static int LC_X0 = 2131296448;
        public static int LC_X1 = 2131296500;
        public static int LC_X2 = 2131296662;
        public static int LC_X3 = 2131296769;
        public static int LC_X4 = 2131296821;
        public static int LC_X5 = 2131296885;
        public static int LC_X6 = 2131296937;
        public static int LC_X7 = 2131296989;
        public static int LC_X8 = 2131297041;
        public static int LC_X9 = 2131297106;
        public static int LC_XA = 2131297318;
        public static int LC_XB = 2131297459;
        public static int LC_XC = 2131297548;
        public static int LC_XD = 2131297600;
        public static int LC_XE = 2131297652;
        public static int LC_XF = 2131297709;
        public static int LC_Y = 2131296397;
        public static int LC_Y0 = 2131296449;
        public static int LC_Y1 = 2131296501;
        public static int LC_Y2 = 2131296663;
        public static int LC_Y3 = 2131296770;
        public static int LC_Y4 = 2131296822;
        public static int LC_Y5 = 2131296886;
        public static int LC_Y6 = 2131296938;
        public static int LC_Y7 = 2131296990;
        public static int LC_Y8 = 2131297042;
        public static int LC_Y9 = 2131297107;
        public static int LC_YA = 2131297323;
        public static int LC_YB = 2131297460;
        public static int LC_YC = 2131297549;
        public static int LC_YD = 2131297601;
        public static int LC_YE = 2131297653;
        public static int LC_YF = 2131297710;
        public static int LC_Z = 2131296398;
        public static int LC_Z0 = 2131296450;
        public static int LC_Z1 = 2131296502;
        public static int LC_Z2 = 2131296673;
        public static int LC_Z3 = 2131296771;
        public static int LC_Z4 = 2131296823;
        public static int LC_Z5 = 2131296887;
        public static int LC_Z6 = 2131296939;
        public static int LC_Z7 = 2131296991;
        public static int LC_Z8 = 2131297043;
        public static int LC_Z9 = 2131297108;
        public static int LC_ZA = 2131297326;
        public static int LC_ZB = 2131297461;
        public static int LC_ZC = 2131297550;
        public static int LC_ZD = 2131297602;
        public static int LC_ZE = 2131297654;
        /**
         * LC_ZF, 2131297712, is one below Af and closes the LC_ F column.
         */
        public static int LC_ZF = 2131297712;

        private Id() {
        }
    }

    /**
     * A nested class named Integer hides java.lang.Integer by its simple name inside AppResources:
     * an unqualified Integer in code placed here means this holder, so the wrapper type has to be
     * written java.lang.Integer. Code outside meets the clash only if it imports
     * AppResources.Integer.
     */
    public static final class Integer {
        /**
         * Integer holds four values: LC_A and LC_B are consecutive at 2131361799 and 2131361800,
         * LC_C jumps 75 to 2131361875, and LC_D is three above LC_C at 2131361878.
         */
        public static int LC_A = 2131361799;
        public static int LC_B = 2131361800;
        public static int LC_C = 2131361875;
        public static int LC_D = 2131361878;

        private Integer() {
        }
    }

    /**
     * Layout gives plain names no suffix or a 0 suffix, and LC_ names no suffix, 0 or 1, the 1
     * column stopping at LC_Q1. Numbers interleave by group as in Drawable2: LC_ no-suffix up to
     * 2131492942, plain no-suffix from 2131492943, LC_ 0 from 2131492971, plain 0 from 2131492997,
     * then LC_ 1 from 2131493101 up to LC_Q1 at 2131493121.
     */
    public static final class Layout {
        /**
         * A to F are consecutive from 2131492943, G skips two numbers to 2131492951, and G to Z
         * are unbroken up to 2131492970, one below LC_A0.
         */
        public static int A = 2131492943;
        public static int A0 = 2131492997;
        public static int B = 2131492944;
        public static int B0 = 2131492998;
        public static int C = 2131492945;
        public static int C0 = 2131492999;
        public static int D = 2131492946;
        public static int D0 = 2131493000;
        public static int E = 2131492947;
        public static int E0 = 2131493001;
        public static int F = 2131492948;
        public static int F0 = 2131493002;
        public static int G = 2131492951;
        public static int G0 = 2131493003;
        public static int H = 2131492952;
        public static int H0 = 2131493004;
        public static int I = 2131492953;
        public static int I0 = 2131493005;
        public static int J = 2131492954;
        public static int J0 = 2131493006;
        public static int K = 2131492955;
        public static int K0 = 2131493007;
        public static int L = 2131492956;
        public static int L0 = 2131493008;
        public static int M = 2131492957;
        public static int M0 = 2131493009;
        public static int N = 2131492958;
        public static int N0 = 2131493010;
        public static int O = 2131492959;
        public static int O0 = 2131493011;
        public static int P = 2131492960;
        public static int P0 = 2131493012;
        public static int Q = 2131492961;
        public static int Q0 = 2131493013;
        public static int R = 2131492962;
        public static int R0 = 2131493014;
        public static int S = 2131492963;
        public static int S0 = 2131493015;
        public static int T = 2131492964;
        public static int T0 = 2131493016;
        public static int U = 2131492965;
        public static int U0 = 2131493017;
        public static int V = 2131492966;
        public static int V0 = 2131493018;
        /**
         * A0 to V0 climb one at a time from 2131492997 to 2131493018; W0 then steps 5 to
         * 2131493023 and X0 another 15 to 2131493038.
         */
        public static int W = 2131492967;
        public static int W0 = 2131493023;
        public static int X = 2131492968;
        public static int X0 = 2131493038;
        public static int Y = 2131492969;
        public static int Y0 = 2131493039;
        public static int Z = 2131492970;
        /**
         * Z0 jumps 61 from Y0 at 2131493039 to 2131493100, and LC_A1 at 2131493101 still follows
         * Z0 by exactly one, so the group hand-over survives the gap.
         */
        public static int Z0 = 2131493100;
        /**
         * LC_A, 2131492892, is the smallest Layout value; LC_B skips one number to 2131492894,
         * LC_D lands at 2131492898 and LC_E at 2131492906, after which LC_E to LC_M are
         * consecutive.
         */
        public static int LC_A = 2131492892;
        public static int LC_A0 = 2131492971;
        public static int LC_A1 = 2131493101;
        public static int LC_B = 2131492894;
        public static int LC_B0 = 2131492972;
        public static int LC_B1 = 2131493102;
        public static int LC_C = 2131492895;
        public static int LC_C0 = 2131492973;
        public static int LC_C1 = 2131493103;
        public static int LC_D = 2131492898;
        public static int LC_D0 = 2131492974;
        public static int LC_D1 = 2131493104;
        public static int LC_E = 2131492906;
        public static int LC_E0 = 2131492975;
        public static int LC_E1 = 2131493105;
        public static int LC_F = 2131492907;
        public static int LC_F0 = 2131492976;
        public static int LC_F1 = 2131493106;
        public static int LC_G = 2131492908;
        public static int LC_G0 = 2131492977;
        public static int LC_G1 = 2131493107;
        public static int LC_H = 2131492909;
        public static int LC_H0 = 2131492978;
        public static int LC_H1 = 2131493108;
        public static int LC_I = 2131492910;
        public static int LC_I0 = 2131492979;
        public static int LC_I1 = 2131493109;
        public static int LC_J = 2131492911;
        public static int LC_J0 = 2131492980;
        public static int LC_J1 = 2131493110;
        public static int LC_K = 2131492912;
        public static int LC_K0 = 2131492981;
        public static int LC_K1 = 2131493111;
        public static int LC_L = 2131492913;
        public static int LC_L0 = 2131492982;
        public static int LC_L1 = 2131493112;
        public static int LC_M = 2131492914;
        public static int LC_M0 = 2131492983;
        public static int LC_M1 = 2131493113;
        /**
         * LC_N jumps 16 past LC_M to 2131492930, and LC_N to LC_Z then run unbroken to 2131492942,
         * one below A.
         */
        public static int LC_N = 2131492930;
        public static int LC_N0 = 2131492984;
        public static int LC_N1 = 2131493117;
        public static int LC_O = 2131492931;
        public static int LC_O0 = 2131492985;
        public static int LC_O1 = 2131493118;
        public static int LC_P = 2131492932;
        public static int LC_P0 = 2131492986;
        public static int LC_P1 = 2131493119;
        public static int LC_Q = 2131492933;
        public static int LC_Q0 = 2131492987;
        /**
         * LC_Q1, 2131493121, is the largest Layout value and closes the LC_ 1 column, two above
         * LC_P1; LC_R to LC_Z have only the no-suffix and 0 forms.
         */
        public static int LC_Q1 = 2131493121;
        public static int LC_R = 2131492934;
        public static int LC_R0 = 2131492988;
        public static int LC_S = 2131492935;
        public static int LC_S0 = 2131492989;
        public static int LC_T = 2131492936;
        public static int LC_T0 = 2131492990;
        public static int LC_U = 2131492937;
        public static int LC_U0 = 2131492991;
        public static int LC_V = 2131492938;
        public static int LC_V0 = 2131492992;
        public static int LC_W = 2131492939;
        public static int LC_W0 = 2131492993;
        public static int LC_X = 2131492940;
        public static int LC_X0 = 2131492994;
        public static int LC_Y = 2131492941;
        public static int LC_Y0 = 2131492995;
        public static int LC_Z = 2131492942;
        public static int LC_Z0 = 2131492996;

        private Layout() {
        }
    }

    /**
     * Unlike the other large holders, StringRes has no gaps: its 209 values fill every integer
     * from 2131689472 to 2131689680. Groups of 26 alternate LC_ then plain for suffix none, 0, 1
     * and 2, with LC_A3 alone at the top, so a value is 2131689472 + 52 × k + (26 if plain) +
     * letter index, where k is 0 with no suffix and the digit + 1 otherwise. Worked: G1 has k = 2,
     * is plain and G is index 6, giving 2131689472 + 104 + 26 + 6 = 2131689608, the value
     * declared.
     */
    public static final class StringRes {
        /**
         * A, 2131689498, is exactly 26 above LC_A, as the formula gives for a plain name with no
         * suffix; Z then ends that group at 2131689523.
         */
        public static int A = 2131689498;
        public static int A0 = 2131689550;
        public static int A1 = 2131689602;
        public static int A2 = 2131689654;
        public static int B = 2131689499;
        public static int B0 = 2131689551;
        public static int B1 = 2131689603;
        public static int B2 = 2131689655;
        public static int C = 2131689500;
        public static int C0 = 2131689552;
        public static int C1 = 2131689604;
        public static int C2 = 2131689656;
        public static int D = 2131689501;
        public static int D0 = 2131689553;
        public static int D1 = 2131689605;
        public static int D2 = 2131689657;
        public static int E = 2131689502;
        public static int E0 = 2131689554;
        public static int E1 = 2131689606;
        public static int E2 = 2131689658;
        public static int F = 2131689503;
        public static int F0 = 2131689555;
        public static int F1 = 2131689607;
        public static int F2 = 2131689659;
        public static int G = 2131689504;
        public static int G0 = 2131689556;
        public static int G1 = 2131689608;
        public static int G2 = 2131689660;
        public static int H = 2131689505;
        public static int H0 = 2131689557;
        public static int H1 = 2131689609;
        public static int H2 = 2131689661;
        public static int I = 2131689506;
        public static int I0 = 2131689558;
        public static int I1 = 2131689610;
        public static int I2 = 2131689662;
        public static int J = 2131689507;
        public static int J0 = 2131689559;
        public static int J1 = 2131689611;
        public static int J2 = 2131689663;
        public static int K = 2131689508;
        public static int K0 = 2131689560;
        public static int K1 = 2131689612;
        public static int K2 = 2131689664;
        public static int L = 2131689509;
        public static int L0 = 2131689561;
        public static int L1 = 2131689613;
        public static int L2 = 2131689665;
        public static int M = 2131689510;
        public static int M0 = 2131689562;
        public static int M1 = 2131689614;
        public static int M2 = 2131689666;
        public static int N = 2131689511;
        public static int N0 = 2131689563;
        public static int N1 = 2131689615;
        public static int N2 = 2131689667;
        public static int O = 2131689512;
        public static int O0 = 2131689564;
        public static int O1 = 2131689616;
        public static int O2 = 2131689668;
        public static int P = 2131689513;
        public static int P0 = 2131689565;
        public static int P1 = 2131689617;
        public static int P2 = 2131689669;
        public static int Q = 2131689514;
        public static int Q0 = 2131689566;
        public static int Q1 = 2131689618;
        public static int Q2 = 2131689670;
        public static int R = 2131689515;
        public static int R0 = 2131689567;
        public static int R1 = 2131689619;
        public static int R2 = 2131689671;
        public static int S = 2131689516;
        public static int S0 = 2131689568;
        public static int S1 = 2131689620;
        public static int S2 = 2131689672;
        public static int T = 2131689517;
        public static int T0 = 2131689569;
        public static int T1 = 2131689621;
        public static int T2 = 2131689673;
        public static int U = 2131689518;
        public static int U0 = 2131689570;
        public static int U1 = 2131689622;
        public static int U2 = 2131689674;
        public static int V = 2131689519;
        public static int V0 = 2131689571;
        public static int V1 = 2131689623;
        public static int V2 = 2131689675;
        public static int W = 2131689520;
        public static int W0 = 2131689572;
        public static int W1 = 2131689624;
        public static int W2 = 2131689676;
        public static int X = 2131689521;
        public static int X0 = 2131689573;
        public static int X1 = 2131689625;
        public static int X2 = 2131689677;
        public static int Y = 2131689522;
        public static int Y0 = 2131689574;
        public static int Y1 = 2131689626;
        public static int Y2 = 2131689678;
        public static int Z = 2131689523;
        public static int Z0 = 2131689575;
        public static int Z1 = 2131689627;
        public static int Z2 = 2131689679;
        /**
         * LC_A, 2131689472, is the base of the contiguous range; LC_Z is 25 above it at
         * 2131689497, one below A.
         */
        public static int LC_A = 2131689472;
        public static int LC_A0 = 2131689524;
        public static int LC_A1 = 2131689576;
        public static int LC_A2 = 2131689628;
        /**
         * LC_A3 is the only name with suffix 3 and the largest value here; with k = 4 the formula
         * gives 2131689472 + 208 = 2131689680, matching the literal.
         */
        public static int LC_A3 = 2131689680;
        public static int LC_B = 2131689473;
        public static int LC_B0 = 2131689525;
        public static int LC_B1 = 2131689577;
        public static int LC_B2 = 2131689629;
        public static int LC_C = 2131689474;
        public static int LC_C0 = 2131689526;
        public static int LC_C1 = 2131689578;
        public static int LC_C2 = 2131689630;
        public static int LC_D = 2131689475;
        public static int LC_D0 = 2131689527;
        public static int LC_D1 = 2131689579;
        public static int LC_D2 = 2131689631;
        public static int LC_E = 2131689476;
        public static int LC_E0 = 2131689528;
        public static int LC_E1 = 2131689580;
        public static int LC_E2 = 2131689632;
        public static int LC_F = 2131689477;
        public static int LC_F0 = 2131689529;
        public static int LC_F1 = 2131689581;
        public static int LC_F2 = 2131689633;
        public static int LC_G = 2131689478;
        public static int LC_G0 = 2131689530;
        public static int LC_G1 = 2131689582;
        public static int LC_G2 = 2131689634;
        public static int LC_H = 2131689479;
        public static int LC_H0 = 2131689531;
        public static int LC_H1 = 2131689583;
        public static int LC_H2 = 2131689635;
        public static int LC_I = 2131689480;
        public static int LC_I0 = 2131689532;
        public static int LC_I1 = 2131689584;
        public static int LC_I2 = 2131689636;
        public static int LC_J = 2131689481;
        public static int LC_J0 = 2131689533;
        public static int LC_J1 = 2131689585;
        public static int LC_J2 = 2131689637;
        public static int LC_K = 2131689482;
        public static int LC_K0 = 2131689534;
        public static int LC_K1 = 2131689586;
        public static int LC_K2 = 2131689638;
        public static int LC_L = 2131689483;
        public static int LC_L0 = 2131689535;
        public static int LC_L1 = 2131689587;
        public static int LC_L2 = 2131689639;
        public static int LC_M = 2131689484;
        public static int LC_M0 = 2131689536;
        public static int LC_M1 = 2131689588;
        public static int LC_M2 = 2131689640;
        public static int LC_N = 2131689485;
        public static int LC_N0 = 2131689537;
        public static int LC_N1 = 2131689589;
        public static int LC_N2 = 2131689641;
        public static int LC_O = 2131689486;
        public static int LC_O0 = 2131689538;
        public static int LC_O1 = 2131689590;
        public static int LC_O2 = 2131689642;
        public static int LC_P = 2131689487;
        public static int LC_P0 = 2131689539;
        public static int LC_P1 = 2131689591;
        public static int LC_P2 = 2131689643;
        public static int LC_Q = 2131689488;
        public static int LC_Q0 = 2131689540;
        public static int LC_Q1 = 2131689592;
        public static int LC_Q2 = 2131689644;
        public static int LC_R = 2131689489;
        public static int LC_R0 = 2131689541;
        public static int LC_R1 = 2131689593;
        public static int LC_R2 = 2131689645;
        public static int LC_S = 2131689490;
        public static int LC_S0 = 2131689542;
        public static int LC_S1 = 2131689594;
        public static int LC_S2 = 2131689646;
        public static int LC_T = 2131689491;
        public static int LC_T0 = 2131689543;
        public static int LC_T1 = 2131689595;
        public static int LC_T2 = 2131689647;
        public static int LC_U = 2131689492;
        public static int LC_U0 = 2131689544;
        public static int LC_U1 = 2131689596;
        public static int LC_U2 = 2131689648;
        public static int LC_V = 2131689493;
        public static int LC_V0 = 2131689545;
        public static int LC_V1 = 2131689597;
        public static int LC_V2 = 2131689649;
        public static int LC_W = 2131689494;
        public static int LC_W0 = 2131689546;
        public static int LC_W1 = 2131689598;
        public static int LC_W2 = 2131689650;
        public static int LC_X = 2131689495;
        public static int LC_X0 = 2131689547;
        public static int LC_X1 = 2131689599;
        public static int LC_X2 = 2131689651;
        public static int LC_Y = 2131689496;
        public static int LC_Y0 = 2131689548;
        public static int LC_Y1 = 2131689600;
        public static int LC_Y2 = 2131689652;
        public static int LC_Z = 2131689497;
        public static int LC_Z0 = 2131689549;
        public static int LC_Z1 = 2131689601;
        public static int LC_Z2 = 2131689653;

        private StringRes() {
        }
    }

    /**
     * Plurals gives plain names no suffix or digits 0 to 5, and LC_ names no suffix or 0 to 6, the
     * 6 column stopping at LC_O6. Only the first two groups are unbroken, LC_A to LC_Z at
     * 2131755008 to 2131755033 and A to Z at 2131755034 to 2131755059; later groups keep the
     * LC_-then-plain interleave but with gaps, ending at LC_O6, 2131755649.
     */
    public static final class Plurals {
        public static int A = 2131755034;
        /**
         * A0, 2131755116, is two above LC_Z0, so the hand-over between groups is not always a step
         * of one here, unlike in StringRes.
         */
        public static int A0 = 2131755116;
        public static int A1 = 2131755236;
        public static int A2 = 2131755309;
        public static int A3 = 2131755413;
        public static int A4 = 2131755552;
        public static int A5 = 2131755609;
        public static int B = 2131755035;
        public static int B0 = 2131755117;
        public static int B1 = 2131755237;
        public static int B2 = 2131755310;
        public static int B3 = 2131755414;
        public static int B4 = 2131755553;
        public static int B5 = 2131755610;
        public static int C = 2131755036;
        public static int C0 = 2131755118;
        public static int C1 = 2131755238;
        public static int C2 = 2131755311;
        public static int C3 = 2131755415;
        public static int C4 = 2131755554;
        public static int C5 = 2131755611;
        public static int D = 2131755037;
        public static int D0 = 2131755119;
        public static int D1 = 2131755240;
        public static int D2 = 2131755312;
        public static int D3 = 2131755416;
        public static int D4 = 2131755555;
        public static int D5 = 2131755612;
        public static int E = 2131755038;
        public static int E0 = 2131755120;
        public static int E1 = 2131755260;
        public static int E2 = 2131755313;
        public static int E3 = 2131755417;
        public static int E4 = 2131755556;
        public static int E5 = 2131755613;
        public static int F = 2131755039;
        public static int F0 = 2131755121;
        public static int F1 = 2131755261;
        public static int F2 = 2131755314;
        public static int F3 = 2131755418;
        public static int F4 = 2131755557;
        public static int F5 = 2131755614;
        public static int G = 2131755040;
        public static int G0 = 2131755122;
        public static int G1 = 2131755262;
        public static int G2 = 2131755315;
        public static int G3 = 2131755419;
        public static int G4 = 2131755558;
        public static int G5 = 2131755615;
        public static int H = 2131755041;
        public static int H0 = 2131755129;
        public static int H1 = 2131755263;
        public static int H2 = 2131755318;
        public static int H3 = 2131755420;
        public static int H4 = 2131755559;
        public static int H5 = 2131755616;
        public static int I = 2131755042;
        public static int I0 = 2131755130;
        public static int I1 = 2131755264;
        public static int I2 = 2131755319;
        public static int I3 = 2131755421;
        public static int I4 = 2131755560;
        public static int I5 = 2131755617;
        public static int J = 2131755043;
        public static int J0 = 2131755131;
        public static int J1 = 2131755265;
        public static int J2 = 2131755320;
        public static int J3 = 2131755422;
        public static int J4 = 2131755561;
        public static int J5 = 2131755618;
        public static int K = 2131755044;
        public static int K0 = 2131755132;
        public static int K1 = 2131755266;
        public static int K2 = 2131755321;
        public static int K3 = 2131755423;
        public static int K4 = 2131755562;
        public static int K5 = 2131755619;
        public static int L = 2131755045;
        public static int L0 = 2131755133;
        public static int L1 = 2131755267;
        public static int L2 = 2131755322;
        public static int L3 = 2131755424;
        public static int L4 = 2131755563;
        public static int L5 = 2131755620;
        public static int M = 2131755046;
        public static int M0 = 2131755134;
        public static int M1 = 2131755268;
        public static int M2 = 2131755323;
        public static int M3 = 2131755425;
        public static int M4 = 2131755564;
        public static int M5 = 2131755621;
        public static int N = 2131755047;
        public static int N0 = 2131755135;
        public static int N1 = 2131755269;
        public static int N2 = 2131755324;
        public static int N3 = 2131755426;
        public static int N4 = 2131755565;
        public static int N5 = 2131755622;
        public static int O = 2131755048;
        public static int O0 = 2131755136;
        public static int O1 = 2131755270;
        public static int O2 = 2131755325;
        public static int O3 = 2131755428;
        public static int O4 = 2131755566;
        public static int O5 = 2131755623;
        public static int P = 2131755049;
        public static int P0 = 2131755137;
        public static int P1 = 2131755271;
        public static int P2 = 2131755336;
        public static int P3 = 2131755429;
        public static int P4 = 2131755567;
        public static int P5 = 2131755624;
        public static int Q = 2131755050;
        public static int Q0 = 2131755145;
        public static int Q1 = 2131755272;
        public static int Q2 = 2131755337;
        public static int Q3 = 2131755430;
        public static int Q4 = 2131755569;
        public static int Q5 = 2131755625;
        public static int R = 2131755051;
        public static int R0 = 2131755146;
        public static int R1 = 2131755273;
        public static int R2 = 2131755338;
        public static int R3 = 2131755431;
        public static int R4 = 2131755570;
        public static int R5 = 2131755626;
        public static int S = 2131755052;
        public static int S0 = 2131755147;
        public static int S1 = 2131755274;
        public static int S2 = 2131755345;
        /**
         * S3 leaps 82 above R3, from 2131755431 to 2131755513, splitting the plain 3 group into a
         * low and a high part.
         */
        public static int S3 = 2131755513;
        public static int S4 = 2131755571;
        public static int S5 = 2131755627;
        public static int T = 2131755053;
        /**
         * T0 jumps 53 above S0, from 2131755147 to 2131755200, the widest step inside the plain 0
         * group; U0 to Z0 then run consecutively to 2131755206, one below LC_A1.
         */
        public static int T0 = 2131755200;
        public static int T1 = 2131755275;
        public static int T2 = 2131755346;
        public static int T3 = 2131755514;
        public static int T4 = 2131755572;
        public static int T5 = 2131755628;
        public static int U = 2131755054;
        public static int U0 = 2131755201;
        public static int U1 = 2131755276;
        public static int U2 = 2131755347;
        public static int U3 = 2131755515;
        public static int U4 = 2131755573;
        public static int U5 = 2131755629;
        public static int V = 2131755055;
        public static int V0 = 2131755202;
        public static int V1 = 2131755277;
        public static int V2 = 2131755348;
        public static int V3 = 2131755516;
        public static int V4 = 2131755574;
        public static int V5 = 2131755630;
        public static int W = 2131755056;
        public static int W0 = 2131755203;
        public static int W1 = 2131755278;
        public static int W2 = 2131755349;
        public static int W3 = 2131755517;
        public static int W4 = 2131755575;
        public static int W5 = 2131755631;
        public static int X = 2131755057;
        public static int X0 = 2131755204;
        public static int X1 = 2131755279;
        public static int X2 = 2131755350;
        public static int X3 = 2131755518;
        public static int X4 = 2131755576;
        public static int X5 = 2131755632;
        public static int Y = 2131755058;
        public static int Y0 = 2131755205;
        public static int Y1 = 2131755281;
        public static int Y2 = 2131755351;
        public static int Y3 = 2131755520;
        public static int Y4 = 2131755577;
        public static int Y5 = 2131755633;
        public static int Z = 2131755059;
        public static int Z0 = 2131755206;
        public static int Z1 = 2131755282;
        public static int Z2 = 2131755352;
        public static int Z3 = 2131755525;
        public static int Z4 = 2131755578;
        public static int Z5 = 2131755634;
        /**
         * LC_A, 2131755008, is the smallest Plurals value and the base of the first two unbroken
         * groups, which together cover 52 consecutive integers.
         */
        public static int LC_A = 2131755008;
        public static int LC_A0 = 2131755060;
        public static int LC_A1 = 2131755207;
        public static int LC_A2 = 2131755283;
        public static int LC_A3 = 2131755354;
        public static int LC_A4 = 2131755526;
        public static int LC_A5 = 2131755579;
        /**
         * LC_A6, 2131755635, begins the final column one above Z5; LC_A6 to LC_O6 run unbroken to
         * 2131755649, and no plain name carries a 6.
         */
        public static int LC_A6 = 2131755635;
        public static int LC_B = 2131755009;
        public static int LC_B0 = 2131755061;
        public static int LC_B1 = 2131755208;
        public static int LC_B2 = 2131755284;
        public static int LC_B3 = 2131755355;
        public static int LC_B4 = 2131755527;
        public static int LC_B5 = 2131755581;
        public static int LC_B6 = 2131755636;
        public static int LC_C = 2131755010;
        public static int LC_C0 = 2131755062;
        public static int LC_C1 = 2131755209;
        public static int LC_C2 = 2131755285;
        public static int LC_C3 = 2131755356;
        public static int LC_C4 = 2131755528;
        public static int LC_C5 = 2131755582;
        public static int LC_C6 = 2131755637;
        public static int LC_D = 2131755011;
        public static int LC_D0 = 2131755063;
        public static int LC_D1 = 2131755210;
        public static int LC_D2 = 2131755286;
        public static int LC_D3 = 2131755357;
        public static int LC_D4 = 2131755529;
        public static int LC_D5 = 2131755583;
        public static int LC_D6 = 2131755638;
        public static int LC_E = 2131755012;
        public static int LC_E0 = 2131755064;
        public static int LC_E1 = 2131755211;
        public static int LC_E2 = 2131755287;
        public static int LC_E3 = 2131755358;
        public static int LC_E4 = 2131755530;
        public static int LC_E5 = 2131755584;
        public static int LC_E6 = 2131755639;
        public static int LC_F = 2131755013;
        public static int LC_F0 = 2131755065;
        public static int LC_F1 = 2131755212;
        public static int LC_F2 = 2131755288;
        public static int LC_F3 = 2131755359;
        public static int LC_F4 = 2131755531;
        public static int LC_F5 = 2131755585;
        public static int LC_F6 = 2131755640;
        public static int LC_G = 2131755014;
        public static int LC_G0 = 2131755066;
        public static int LC_G1 = 2131755213;
        public static int LC_G2 = 2131755289;
        public static int LC_G3 = 2131755361;
        public static int LC_G4 = 2131755532;
        public static int LC_G5 = 2131755586;
        public static int LC_G6 = 2131755641;
        public static int LC_H = 2131755015;
        public static int LC_H0 = 2131755067;
        public static int LC_H1 = 2131755214;
        public static int LC_H2 = 2131755290;
        public static int LC_H3 = 2131755362;
        public static int LC_H4 = 2131755533;
        public static int LC_H5 = 2131755587;
        public static int LC_H6 = 2131755642;
        public static int LC_I = 2131755016;
        public static int LC_I0 = 2131755068;
        public static int LC_I1 = 2131755215;
        public static int LC_I2 = 2131755291;
        public static int LC_I3 = 2131755363;
        public static int LC_I4 = 2131755534;
        public static int LC_I5 = 2131755588;
        public static int LC_I6 = 2131755643;
        public static int LC_J = 2131755017;
        public static int LC_J0 = 2131755069;
        public static int LC_J1 = 2131755216;
        public static int LC_J2 = 2131755292;
        public static int LC_J3 = 2131755364;
        public static int LC_J4 = 2131755535;
        public static int LC_J5 = 2131755589;
        public static int LC_J6 = 2131755644;
        public static int LC_K = 2131755018;
        public static int LC_K0 = 2131755070;
        public static int LC_K1 = 2131755217;
        public static int LC_K2 = 2131755293;
        public static int LC_K3 = 2131755365;
        public static int LC_K4 = 2131755536;
        public static int LC_K5 = 2131755590;
        public static int LC_K6 = 2131755645;
        public static int LC_L = 2131755019;
        public static int LC_L0 = 2131755071;
        public static int LC_L1 = 2131755218;
        public static int LC_L2 = 2131755294;
        public static int LC_L3 = 2131755366;
        public static int LC_L4 = 2131755537;
        public static int LC_L5 = 2131755591;
        public static int LC_L6 = 2131755646;
        public static int LC_M = 2131755020;
        /**
         * LC_M0 jumps 28 above LC_L0, from 2131755071 to 2131755099, which is why the LC_ 0 group
         * spans 2131755060 to 2131755114 although it has only 26 names.
         */
        public static int LC_M0 = 2131755099;
        public static int LC_M1 = 2131755219;
        public static int LC_M2 = 2131755295;
        public static int LC_M3 = 2131755367;
        public static int LC_M4 = 2131755538;
        public static int LC_M5 = 2131755592;
        public static int LC_M6 = 2131755647;
        public static int LC_N = 2131755021;
        public static int LC_N0 = 2131755100;
        public static int LC_N1 = 2131755220;
        public static int LC_N2 = 2131755296;
        public static int LC_N3 = 2131755368;
        public static int LC_N4 = 2131755539;
        public static int LC_N5 = 2131755593;
        public static int LC_N6 = 2131755648;
        public static int LC_O = 2131755022;
        public static int LC_O0 = 2131755101;
        public static int LC_O1 = 2131755221;
        public static int LC_O2 = 2131755297;
        public static int LC_O3 = 2131755369;
        public static int LC_O4 = 2131755540;
        public static int LC_O5 = 2131755594;
        public static int LC_O6 = 2131755649;
        public static int LC_P = 2131755023;
        public static int LC_P0 = 2131755102;
        public static int LC_P1 = 2131755222;
        public static int LC_P2 = 2131755298;
        public static int LC_P3 = 2131755370;
        public static int LC_P4 = 2131755541;
        public static int LC_P5 = 2131755595;
        public static int LC_Q = 2131755024;
        public static int LC_Q0 = 2131755103;
        public static int LC_Q1 = 2131755223;
        public static int LC_Q2 = 2131755299;
        public static int LC_Q3 = 2131755371;
        public static int LC_Q4 = 2131755542;
        public static int LC_Q5 = 2131755596;
        public static int LC_R = 2131755025;
        public static int LC_R0 = 2131755104;
        public static int LC_R1 = 2131755224;
        public static int LC_R2 = 2131755300;
        public static int LC_R3 = 2131755372;
        public static int LC_R4 = 2131755543;
        public static int LC_R5 = 2131755597;
        public static int LC_S = 2131755026;
        public static int LC_S0 = 2131755106;
        public static int LC_S1 = 2131755225;
        public static int LC_S2 = 2131755301;
        public static int LC_S3 = 2131755373;
        public static int LC_S4 = 2131755544;
        public static int LC_S5 = 2131755598;
        public static int LC_T = 2131755027;
        public static int LC_T0 = 2131755107;
        public static int LC_T1 = 2131755226;
        public static int LC_T2 = 2131755302;
        public static int LC_T3 = 2131755374;
        public static int LC_T4 = 2131755545;
        public static int LC_T5 = 2131755599;
        public static int LC_U = 2131755028;
        public static int LC_U0 = 2131755108;
        public static int LC_U1 = 2131755227;
        public static int LC_U2 = 2131755303;
        public static int LC_U3 = 2131755375;
        public static int LC_U4 = 2131755546;
        public static int LC_U5 = 2131755600;
        public static int LC_V = 2131755029;
        public static int LC_V0 = 2131755109;
        public static int LC_V1 = 2131755228;
        public static int LC_V2 = 2131755304;
        public static int LC_V3 = 2131755376;
        public static int LC_V4 = 2131755547;
        public static int LC_V5 = 2131755601;
        public static int LC_W = 2131755030;
        public static int LC_W0 = 2131755110;
        public static int LC_W1 = 2131755229;
        public static int LC_W2 = 2131755305;
        public static int LC_W3 = 2131755377;
        public static int LC_W4 = 2131755548;
        public static int LC_W5 = 2131755602;
        public static int LC_X = 2131755031;
        public static int LC_X0 = 2131755112;
        public static int LC_X1 = 2131755230;
        public static int LC_X2 = 2131755306;
        public static int LC_X3 = 2131755379;
        public static int LC_X4 = 2131755549;
        public static int LC_X5 = 2131755606;
        public static int LC_Y = 2131755032;
        public static int LC_Y0 = 2131755113;
        public static int LC_Y1 = 2131755231;
        public static int LC_Y2 = 2131755307;
        public static int LC_Y3 = 2131755380;
        public static int LC_Y4 = 2131755550;
        public static int LC_Y5 = 2131755607;
        public static int LC_Z = 2131755033;
        public static int LC_Z0 = 2131755114;
        public static int LC_Z1 = 2131755232;
        public static int LC_Z2 = 2131755308;
        public static int LC_Z3 = 2131755381;
        public static int LC_Z4 = 2131755551;
        public static int LC_Z5 = 2131755608;

        private Plurals() {
        }
    }

    /**
     * Style keeps the same two-block order as Color2 and Dimen: the LC_ names hold the lower
     * numbers and A to S the top ones. A to S form an unbroken run of 19 values, 2131821657 to
     * 2131821675, immediately after LC_Z at 2131821656.
     */
    public static final class Style {
        public static int A = 2131821657;
        public static int B = 2131821658;
        public static int C = 2131821659;
        public static int D = 2131821660;
        public static int E = 2131821661;
        public static int F = 2131821662;
        public static int G = 2131821663;
        public static int H = 2131821664;
        public static int I = 2131821665;
        public static int J = 2131821666;
        public static int K = 2131821667;
        public static int L = 2131821668;
        public static int M = 2131821669;
        public static int N = 2131821670;
        public static int O = 2131821671;
        public static int P = 2131821672;
        public static int Q = 2131821673;
        public static int R = 2131821674;
        public static int S = 2131821675;
        /**
         * LC_A to LC_C are consecutive from 2131820551, then LC_D jumps 272 to 2131820825, and
         * LC_D to LC_L run unbroken up to 2131820833.
         */
        public static int LC_A = 2131820551;
        public static int LC_B = 2131820552;
        public static int LC_C = 2131820553;
        public static int LC_D = 2131820825;
        public static int LC_E = 2131820826;
        public static int LC_F = 2131820827;
        public static int LC_G = 2131820828;
        public static int LC_H = 2131820829;
        public static int LC_I = 2131820830;
        public static int LC_J = 2131820831;
        public static int LC_K = 2131820832;
        public static int LC_L = 2131820833;
        /**
         * LC_M to LC_O sit at 2131820853 to 2131820855 and LC_P to LC_S at 2131820870 to
         * 2131820873, two short runs separated by small gaps.
         */
        public static int LC_M = 2131820853;
        public static int LC_N = 2131820854;
        public static int LC_O = 2131820855;
        public static int LC_P = 2131820870;
        public static int LC_Q = 2131820871;
        public static int LC_R = 2131820872;
        public static int LC_S = 2131820873;
        /**
         * From LC_T the steps grow: LC_T is 2131820936, LC_U and LC_V are 2131821076 and
         * 2131821077, LC_W is 2131821106, and LC_X jumps 548 beyond it.
         */
        public static int LC_T = 2131820936;
        public static int LC_U = 2131821076;
        public static int LC_V = 2131821077;
        public static int LC_W = 2131821106;
        /**
         * LC_X to LC_Z are consecutive, 2131821654 to 2131821656, and A continues at 2131821657.
         */
        public static int LC_X = 2131821654;
        public static int LC_Y = 2131821655;
        public static int LC_Z = 2131821656;

        private Style() {
        }
    }

    /**
     * Styleable mixes two int arrays with two plain ints. The arrays each hold one element,
     * written as literals equal to Array.LC_A and Array.LC_B respectively; each array object is
     * created once, when Styleable is initialized. Neither the fields nor the elements are final,
     * so code can replace an array or change its element in place, and every holder of the same
     * reference sees the change.
     */
    public static final class Styleable {
        /**
         * Its only valid index is 0; an index of 1 or more, or a negative one, throws
         * ArrayIndexOutOfBoundsException.
         */
        public static int[] LC_A = {2130968631};
        /**
         * LC_B has no initializer, so Java sets it to 0 when Styleable is initialized, and it
         * stays 0 unless some code assigns it; 0 also happens to be the one in-range index of
         * LC_A.
         */
        public static int LC_B;
        /**
         * Same shape as LC_A: one element, equal to Array.LC_B at 2130968970, with 0 as the only
         * valid index.
         */
        public static int[] LC_C = {2130968970};
        /**
         * Like LC_B, defaults to 0 and is not assigned anywhere in this class.
         */
        public static int LC_D;

        private Styleable() {
        }
    }

    /**
     * ViewIds declares no members of its own; as a final subclass of ResourceIds.ViewIds, any
     * static field of the parent can be read through AppResources.ViewIds while still naming the
     * parent's single variable, so a write through either name shows through both. With no
     * explicit constructor, Java gives it a public no-argument constructor that calls the parent's
     * no-argument constructor, which must therefore exist and be accessible.
     */
    public static final class ViewIds extends ResourceIds.ViewIds {
    }

    /**
     * LayoutIds follows the same pattern for ResourceIds.LayoutIds. It is a type separate from
     * Layout above: fields declared in Layout are not reachable through LayoutIds, and the reverse
     * holds too.
     */
    public static final class LayoutIds extends ResourceIds.LayoutIds {
    }

    /**
     * DrawableIds extends ResourceIds.DrawableIds and, like its two siblings, is final and empty,
     * so it cannot be subclassed and exposes only what the parent declares; it shares no fields
     * with Drawable2.
     */
    public static final class DrawableIds extends ResourceIds.DrawableIds {
    }
}
