/*
 * Shared table of version, broadcast action and key strings, integer result codes, and feature
 * tags with related codes; MobileMonitorClient takes these in by implementing the interface.
 */
package monitor.constants;

public interface MonitorConstants {
   /**
    * Interface fields are implicitly public static final, and constant strings and ints are
    * inlined into callers at compile time, so a changed value only reaches callers after they are
    * recompiled.
    */
   String versionString = "Ver.6.2.12";
   String receiverPackage = "com.dalvilia.mcm.receiver";
   String messageKey = "dalvilia.mcm.message";
   String packageNameKey = "dalvilia.mcm.packageName";
   int code8 = 8;
   int code9 = 9;
   int code12 = 12;
   int code14 = 14;
   int code18Alt = 18;
   int code23 = 23;
   String startRemoteControlAction = "com.ahranta.android.arc.ACTION_MOBILE_HELPER_START_REMOTE_CONTROL";
   String endRemoteControlAction = "com.ahranta.android.arc.ACTION_MOBILE_HELPER_END_REMOTE_CONTROL";
   String resumeAction = "com.dalvilia.mcm.ACTION_MCM_RESUME";
   String pauseAction = "com.dalvilia.mcm.ACTION_MCM_PAUSE";
   /**
    * Several names share one value, e.g. codeOne, codeOneA and codeOneX are all 1 and codeZeroV,
    * codeZeroW and codeZeroZ are all 0, so a code alone does not tell which name was meant.
    */
   int codeOne = 1;
   String allTag = "ALL";
   int codeOneA = 1;
   /**
    * -100 matches what checkStatus returns before any context is stored.
    */
   int codeMinus100 = -100;
   int codeTwoB = 2;
   int codeZeroV = 0;
   int codeThreeC = 3;
   int codeZeroW = 0;
   int codeFourD = 4;
   int codeMinus101 = -101;
   int codeFiveE = 5;
   int codeOneX = 1;
   int codeSixF = 6;
   int codeMinus300 = -300;
   int codeSevenG = 7;
   int codeTwoY = 2;
   int codeEightH = 8;
   int codeZeroZ = 0;
   int codeMinus107 = -107;
   int codeMinus108 = -108;
   int code301 = 301;
   int code302 = 302;
   int code303 = 303;
   int codeMinus200 = -200;
   int levelOne = 1;
   int levelTwo = 2;
   int levelThree = 3;
   int levelFour = 4;
   int stateZero = 0;
   int stateOne = 1;
   int stateTwo = 2;
   int stateThree = 3;
   int indexOne = 1;
   int indexTwo = 2;
   int indexThree = 3;
   int indexFour = 4;
   int indexFive = 5;
   int codeNineI = 9;
   int codeTenJ = 10;
   int codeElevenK = 11;
   int codeTwelveL = 12;
   int codeThirteenM = 13;
   int codeFourteenN = 14;
   int codeFifteenO = 15;
   int code16 = 16;
   int code17 = 17;
   int code18 = 18;
   int code19 = 19;
   int code20 = 20;
   /**
    * code200Alt and code201Alt repeat code200 and code201, the values checkStatus gives for an
    * unsupported and a blocked device; code202 matches its restricted result.
    */
   int code200Alt = 200;
   int code201Alt = 201;
   /**
    * From here, declarations run in groups of an int code, a tag and an LP string, e.g. 100, USB,
    * LP308 then 101, BLUETOOTH, LP309; from HOME_KEY on, the groups have no LP string.
    */
   int code100 = 100;
   String usbTag = "USB";
   String lp308Code = "LP308";
   int code101 = 101;
   String bluetoothTag = "BLUETOOTH";
   String lp309Code = "LP309";
   int code102 = 102;
   String nfcTag = "NFC";
   String lp310Code = "LP310";
   int code103 = 103;
   String datanetTag = "DATANET";
   String lp311Code = "LP311";
   int code104 = 104;
   String tetheringTag = "TETHERING";
   String lp312Code = "LP312";
   int code105 = 105;
   String wifiTag = "WIFI";
   String lp313Code = "LP313";
   int code106 = 106;
   String gpsTag = "GPS";
   String lp314Code = "LP314";
   int code107 = 107;
   String processCheckTag = "PROCESS_CHECK";
   String lp315Code = "LP315";
   int code108 = 108;
   String remoteCheckTag = "REMOTE_CHECK";
   String lp316Code = "LP316";
   int code109 = 109;
   String captureKeyTag = "CAPTURE_KEY";
   String lp317Code = "LP317";
   int code110 = 110;
   String recordCheckTag = "RECORD_CHECK";
   String lp318Code = "LP318";
   int code111 = 111;
   String processCheckCaptureKeyTag = "PROCESS_CHECK_CAPTURE_KEY";
   String lp319Code = "LP319";
   int code112 = 112;
   String audioRecordCheckTag = "AUDIO_RECORD_CHECK";
   String lp320Code = "LP320";
   int code113 = 113;
   String callTag = "CALL";
   /**
    * Same text as lp320Code, so the CALL and AUDIO_RECORD_CHECK groups both carry LP320.
    */
   String lp320CodeAlt = "LP320";
   int code114 = 114;
   String homeKeyTag = "HOME_KEY";
   int code115 = 115;
   String smsTag = "SMS";
   int code116 = 116;
   String weblogTag = "WEBLOG";
   int code117 = 117;
   String shortKeyMessageTag = "SHORTKEYMESSAGE";
   int code118 = 118;
   String usbDebugTag = "USBDEBUGING";
   int code200 = 200;
   int code119 = 119;
   int code201 = 201;
   int code120 = 120;
   int code202 = 202;
   int code130 = 130;
   String autoTag = "AUTO";
   int code131 = 131;
   /**
    * Language tags are upper case, while MobileMonitorClient passes the host the default locale's
    * lower-case language code, e.g. "en".
    */
   String koLanguageTag = "KO";
   int code132 = 132;
   String enLanguageTag = "EN";
   int code150 = 150;
   String jaLanguageTag = "JA";
   String lp300Code = "LP300";
   /**
    * code105B and code109B equal code105 and code109.
    */
   int code105B = 105;
   String lp301Code = "LP301";
   int code109B = 109;
   String lp302Code = "LP302";
   String lp303Code = "LP303";
   String rootingTag = "ROOTING";
   String lp304Code = "LP304";
   String emulatorTag = "EMULATOR";
   String lp305Code = "LP305";
   String hdmiTag = "HDMI";
   String lp306Code = "LP306";
   String miracastTag = "MIRACAST";
   String lp307Code = "LP307";
   String lpUseCode = "LPUSE";
}
