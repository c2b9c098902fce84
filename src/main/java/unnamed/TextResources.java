/*
 * Holds every user-facing string of the program in a single static array: short labels, status and
 * error messages, per-screen help pages and one long licence text. Callers read an entry by
 * position through getText. Each composite string is built once, when the class is initialised, by
 * joining literals with the newline constants declared above it, so the array holds fixed strings
 * from then on. The entries have no keys, so their order is the whole contract between this table
 * and its callers.
 */
package unnamed;

/**
 * Declared final so it cannot be subclassed; every member is static, so callers use it through the
 * class name rather than through an instance.
 */
public final class TextResources {

    /**
     * Base line break ("\n", one character) from which the other two separators are built. It must
     * stay declared above them and above texts, because Java runs static initialisers in source
     * order. A static field read before its own initialiser has run is still null, and string
     * concatenation would turn that null into the literal text "null", giving "nullnull" for
     * doubleNewline.
     */
    private static String newline = "\n";
    /**
     * Two line breaks ("\n\n"), which end the current line and leave one blank line. The help
     * pages use it between paragraphs and after the dashed rule under each title. For example,
     * "Dashboard" + newline + dashes + doubleNewline + "To open a section..." renders as the title
     * line, the rule line, an empty line, and then the instruction text.
     */
    private static String doubleNewline = newline + newline;
    /**
     * Three line breaks, built from newline three times rather than from doubleNewline, giving
     * "\n\n\n" and so two blank lines. The help pages use it to set the "Select options >" block
     * further apart than ordinary paragraphs. It is public, so other classes can read it. The
     * entries of texts were concatenated once, during class initialisation, so assigning a new
     * value to this field later would not change any of them.
     */
    public static String tripleNewline = newline + newline + newline;
    /**
     * Positional table of 57 entries, valid indices 0 to 56. The index passed to getText is the
     * only key, so inserting or removing an entry shifts every later index and changes what
     * existing callers display, with no error. For example, index 0 is "Track", 2 is "Settings",
     * 29 is the dashboard help page, 40 is the whole licence text and 56 is the Activities help
     * page. Help pages follow one layout: title, newline, dashed rule, doubleNewline, body
     * paragraphs, and tripleNewline before the options list. The comma after the last entry is
     * allowed in Java array initialisers and adds no element.
     */
    private static String [] texts = {
        "Track",
        "My Tracks",
        "Settings",
        "Name this activity",
        "Start now",
        "Start at: -",
        "Start tracking",
        "Schedule track",
        "Yes",
        "No",
        "Exit",
        "Back",
        "Open",
        "Stop",
        "User",
        "GPS",
        "Setup",
        "Apply",
        "Select",
        "Searching for devices: -",
        "Devices found: -",
        "No devices found",
        "Username",
        "Password",
        "About",
        "Version 1.5.4" + "\f\n" + "\u00A9 Example Software Ltd",
        "No Bluetooth devices found",
        "Your username and / or password is invalid. No username? Register at tracks.example",
        "You have reached your track time limit for this month." + newline +
            "To track more, visit www.tracks.example and upgrade your account.",

        "Dashboard" +
            newline + "----------------" + doubleNewline +
            "To open a section, highlight it and click open." + tripleNewline +
            "Select options >" + doubleNewline +
            "Track - to start a tracking session." + doubleNewline +
            "My activities - to review previously tracked activities." + doubleNewline + 
            "Where am I? - to view your current location on a map." + doubleNewline +
            "Join event - to join an event." + doubleNewline +
            "Settings - to set up username, password and GPS type." + doubleNewline +
            "About - to review the version number, and access help.",

        "Track" +
            newline + "----------------" + doubleNewline +
            "To start tracking select 'Start tracking'." + tripleNewline +
            "Select options >" + doubleNewline +
            "Name this track - to give it a memorable name." + doubleNewline +
            "Private - to set the privacy. Private tracks are not seen by anyone else. " +
                "Public tracks allow others to view your tracks in real time. " +
                "The privacy status can also be changed on the website." + doubleNewline +
            "Start tracking > to start tracking your session." + doubleNewline +
            "All location data is automatically uploaded to your account online at www.tracks.example/mytracks/ during your tracking session.",

        "Tracking" + 
            newline + "----------------------" + doubleNewline +
            "To start tracking authorise the onscreen prompts to allow connections and access to data." + doubleNewline +
            "Map My Tracks Mobile will first acquire a GPS location then complete the server connection and start tracking." + tripleNewline + 
            "Tracking session option >" + doubleNewline +
            "Toggle # - View map full screen" + newline + 
            "Press 5 \u2013 zoom in" + newline + 
            "Press 3 \u2013 zoom out" + newline + 
            "Press 7 \u2013 cycle distance measurement" + newline +
            "Press up or down key to view more data",

        "Settings" + 
            newline + "----------------" + doubleNewline +
            "To open a section, highlight it and click open." + tripleNewline +
            "Select options >" + doubleNewline +
            "User - to set up username and password. These must be the same as the website." + doubleNewline +
            "GPS - to set up the GPS type" + doubleNewline +
            "Share location - to set the update rate for sites like Fire Eagle, Twitter and FriendFeed." + doubleNewline +
            "Units - to set the default unit of measurement.",

        "User details" + 
            newline + "----------------" + doubleNewline +
            "To edit details, scroll to the field. Using the phone's numeric keypad add your username and password." + doubleNewline +
            "If your handset incorporates a QWERTY keyboard, select a field to launch an onscreen keypad." + tripleNewline + 
            "Select options >" + doubleNewline +
            "Apply > to save the username and password." + doubleNewline +
            "Back > to return to the Settings section." + doubleNewline + 
            "Usernames and passwords are saved on the phone for future use.",

        "GPS" + 
            newline + "----------------" + doubleNewline +
            "To change GPS settings, select the required box." + tripleNewline + 
            "Select options >" + doubleNewline +
            "Bluetooth: -" + doubleNewline +
            "Choose the Setup option to search for Bluetooth devices. Select the box next to your GPS device and choose the Apply option." + doubleNewline +
            "Internal: -" + doubleNewline +
            "Choose the Apply option." + doubleNewline + 
            "Manual: -" + doubleNewline +
            "If your device does not detect any Bluetooth devices or your internal GPS is not detected, " +
                "choose the Setup option and select the COM port associated with your GPS device and it's required " +
                "baud rate, followed by Apply.",

        "Version",
        "Help",
        "Press * at any time for section help.",
        "Map My Tracks",
        "Exit Map My Tracks",
        // This string contains the whole licence agreement text.
        "IMPORTANT NOTICE: PLEASE READ CAREFULLY BEFORE REGISTERING, " +
        "DOWNLOADING AND USING ANY SOFTWARE FROM MAP MY TRACKS:" + newline +
        "This licence agreement (Licence) is a legal agreement between you " +
        "(Licensee or you) and EXAMPLE SOFTWARE LIMITED a limited company " +
        "incorporated under the laws of England and Wales with the Company Number " +
        "00000000 of Unit 1 1 Sample Road, Sampletown, AB1 2CD, United " +
        "Kingdom (Licensor or we) for this MAP MY TRACKS software (Software), " +
        "which includes software downloaded onto a mobile phone handset, and the " +
        "use of our website www.tracks.example including its content, online " +
        "documentation, and associated media to map the data (Site)." + 
        doubleNewline +
        "BY CLICKING ON THE \"AGREE\" BUTTON YOU AGREE TO THE TERMS OF THIS " +
        "LICENCE WHICH WILL BIND YOU.  IF YOU DO NOT AGREE TO THE TERMS OF THIS " +
        "LICENCE, WE ARE UNWILLING TO LICENSE THE SOFTWARE TO YOU AND YOU MUST " +
        "DISCONTINUE THE REGISTRATION PROCESS.  IN THIS CASE THE REGISTRATION " +
        "PROCESS OR INSTALLATION PROCESS WILL TERMINATE AND YOU MAY NOT " +
        "DOWNLOAD, ORDER OR USE ANY SOFTWARE FROM MAP MY TRACKS OR " +
        "EXAMPLE SOFTWARE." + doubleNewline +
        "1. SERVICE AVAILABILITY" + newline + 
        "Our site is intended for worldwide use." + doubleNewline +
        "2. GRANT, TERM, AND SCOPE OF LICENCE" + newline +
        "2.1 In consideration of:" + newline +
        "(a) payment by you of the agreed monthly licence fee for the \u2018\u2019standard\u2019\u2019 and " +
        "\u2018\u2019pro\u2019\u2019 plans (Paid Plans) as quoted on our site from time to time " +
        "except in cases of obvious error. (Licence Fee) " +
        "and/or" + newline +
        "(b) you agreeing to abide by the terms of this Licence, the " +
        "Licensor hereby grants to you a non-exclusive, non-transferable licence " +
        "of this Licence to use the Software and the Site on the terms of this " +
        "Licence." + newline +
        "2.2 You may:" + newline +
        "(a) download, install and use the Software for your private purposes on one " +
        "mobile phone handset only" + newline +
        "(b) receive and use any free supplementary software code or update of the " +
        "Software incorporating \"patches\" and corrections of errors as may be " +
        "provided by the Licensor from time to time;" + newline +
        "(c) use of the Site in support of the use permitted under condition 2.1" +
        doubleNewline +
        "3. PAYMENT, REFUNDS, UPGRADING AND DOWNGRADIING" + newline +
        "3.1 Payment can be made by any of the cards and methods listed on our Site." + newline +
        "3.2 If you sign up to our Paid Plans you will be billed in advance on a monthly basis by credit card on the monthly anniversary of the date you entered into this Licence." + newline +
        "3.3 If you cancel prior to the processing of the credit card charge, you will not be charged for the next month. " + newline +
        "3.4 An upgrade from a free plan to any Paid Plan will result in you being billed for your first month immediately upon upgrading. You will have access to the new plan benefits immediately." + newline +
        "3.5 Upgrading to a standard or pro plan is allowed once during your current subscription period. You will have access to the new plan benefits immediately. Once upgraded you will not be able to downgrade your plan until after your next subscription period has begun." + newline +
        "3.6 Downgrading to a free plan will result in a plan change at the end of your current subscription period." + newline +
        "3.7 For any upgrade or downgrade in plan level, your credit card, that you provided, will automatically be charged the new rate on your next monthly payment. There will be no refunds or credits for upgrades or downgrades." + newline +
        "3.8 You can cancel your account at any time by clicking on Delete my account on your website profile. This will result in all track and user data being permanently deleted." + doubleNewline +
        "4. LICENSEE'S UNDERTAKINGS" + newline +
        "4.1 Except as expressly set out in this Licence or as permitted by any " +
        "local law, you undertake:" + newline +
        "(a) not to copy the Software or Site except where such copying is " +
        "incidental to normal use of the Software, or where it is necessary for " +
        "the purpose of back-up or operational security;" + newline +
        "(b) not to rent, lease, sub-license, loan, translate, merge, adapt, vary " +
        "or modify the Software or Site;" + newline +
        "(c) not to make alterations to, or modifications of, the whole or any " +
        "part of the Software, nor permit the Software or any part of it to be " +
        "combined with, or become incorporated in, any other programs;" + newline +
        "(d) not to disassemble, decompile, reverse engineer or create derivative " +
        "works based on, the whole or any part of the Software nor attempt to do " +
        "any such thing except to the extent that (by virtue of section 296A of " +
        "the Copyright, Designs and Patents Act 1988) such actions cannot be " +
        "prohibited because they are essential for the purpose of achieving " +
        "inter-operability of the Software with another software program, and " +
        "provided that the information obtained by you during such activities:" +
        newline +
        "(i) is used only for the purpose of achieving inter-operability of the " +
        "Software with another software program; and" + newline +
        "(ii) is not unnecessarily disclosed or communicated without the " +
        "Licensor's prior written consent to any third party; and" + newline +
        "(iii) is not used to create any software which is substantially similar " +
        "to the Software;" + newline +
        "(e) to keep all copies of the Software secure and to maintain accurate " +
        "and up-to-date records of the number and locations of all copies of the " +
        "Software;" + newline +
        "(f) to replace the current version of the Software with any updated or " +
        "upgraded version or new release provided by the Licensor under the terms " +
        "of this Licence immediately on receipt;" + newline +
        "(g) to include the copyright notice of the Licensor on all entire and " +
        "partial copies you make of the Software on any medium;" + newline +
        "(h) not to provide or otherwise make available the Software in whole or " + 
        "in part (including but not limited to program listings, object and " +
        "source program listings, object code and source code), in any form to " +
        "any person  without prior written consent from the Licensor;" + 
        doubleNewline +
        "5. INTELLECTUAL PROPERTY RIGHTS" + newline +
        "5.1 You acknowledge that subject to clause 4.2 below all intellectual " +
        "property rights in the Software and the Site anywhere in the world " +
        "belong to the Licensor, that rights in the Software are licensed (not " +
        "sold) to you, and that you have no rights in, or to, the Software or " +
        "the Documentation other than the right to use them in accordance with " +
        "the terms of this Licence." + newline + 
        "5.2 All intellectual property rights in Google Maps belongs to Google.  " +
        "For the avoidance of doubt we have no relationship or affiliation with " +
        "Google.  Google do not endorse the Site and the editorial content has " +
        "not been written by Google and does not represent the views or opinions " +
        "of Google or Google personnel." + newline +
        "5.3 You acknowledge that you have no right to have access to the " +
        "Software in source code form or in unlocked coding or with comments." +
        newline +
        "5.4 The integrity of this Software is protected by technical " +
        "protection measures (TPM) so that the intellectual property rights, " +
        "including copyright, in the Software of the Licensor are not " +
        "misappropriated.  You must not attempt in any way to remove or " +
        "circumvent any such TPM, nor apply or manufacture for sale or hire, " +
        "import, distribute, sell or let for hire, offer or expose for sale or " +
        "hire, advertise for sale or hire or have in your possession for private " +
        "or commercial purposes any means the sole intended purpose of which is " +
        "to facilitate the unauthorised removal or circumvention of such TPM." +
        doubleNewline +
        "6. WARRANTY" + newline +
        "6.1 The Licensor warrants that:" + newline +
        "(a) for a period of 30 days from the date of installation (Warranty " +
        "Period) the Software and Site will, when properly used, perform " +
        "substantially in accordance with the functions described on the Site, " +
        "and that the Site correctly describes the operation of the Software in " +
        "all material respects;" + newline +
        "(b) it has tested the Software for viruses using commercially available " +
        "virus-checking software, consistent with current industry practice." + 
        newline +
        "6.2 You acknowledge that the Software has not been developed to meet " +
        "your individual requirements, and that it is therefore your " +
        "responsibility to ensure that the facilities and functions of the " +
        "Software as described in the Site meet your requirements." + newline +
        "6.3 You acknowledge that the Software may not be free of bugs or " +
        "errors, and agree that the existence of minor errors shall not " +
        "constitute a breach of this Licence." + newline +
        "6.4 If, within the Warranty Period, you notify the Licensor in writing " +
        "of any defect or fault in the Software in consequence of which it " +
        "fails to perform substantially in accordance with the description on " +
        "the Site, and such defect or fault does not result from you having " +
        "amended the Software or used it in contravention of the terms of this " +
        "Licence, the Licensor will, at its sole option, either repair or " +
        "replace the Software, provided that you make available all the " +
        "information that may be necessary to help the Licensor to remedy the " +
        "defect or fault, including sufficient information to enable the " +
        "Licensor to recreate the defect or fault." + 
        doubleNewline +
        "7. LICENSOR'S LIABILITY" + newline +
        "7.1 Nothing in this Licence shall exclude or in any way limit the " + 
        "Licensor's liability for fraud, or for death or personal injury caused " +
        "by its negligence, or any other liability to the extent that it may not " +
        "be excluded or limited as a matter of law." + newline +
        "7.2 Subject to condition 7.1 the Licensor shall not be liable under, " +
        "or in connection with, this Licence or any collateral contract for:" +
        newline +
        "(a) loss of income;" + newline +
        "(b) loss of business profits or contracts;" + newline +
        "(c) business interruption;" + newline +
        "(d) loss of the use of money or anticipated savings;" + newline +
        "(e) loss of information;" + newline +
        "(f) loss of opportunity, goodwill or reputation;" + newline +
        "(g) loss of, damage to or corruption of data; or" + newline +
        "(h) any indirect or consequential loss or damage of any kind howsoever " +
        "arising and whether caused by tort (including negligence), breach of " +
        "contract or otherwise." + newline +
        "7.3 Subject to condition 7.1 and condition 7.2, the Licensor's " +
        "maximum aggregate liability under or in connection with this Licence, " + 
        "or any collateral contract, whether in contract, tort (including " +
        "negligence) or otherwise, shall be limited to a sum equal to  the " + 
        "Licence Fee." + newline +
        "7.4 Subject to condition 7.1, condition 7.2 and condition 7.3, the " +
        "Licensor's liability for infringement of third-party intellectual " +
        "property rights shall be limited to breaches of rights subsisting in " +
        "the UK." + newline +
        "7.5 This Licence sets out the full extent of the Licensor's " +
        "obligations and liabilities in respect of the supply of the Software " +
        "and Site.  In particular, there are no conditions, warranties, " +
        "representations or other terms, express or implied, that are binding " +
        "on the Licensor except as specifically stated in this Licence.  Any " +
        "condition, warranty, representation or other term concerning the " +
        "supply of the Software and Site which might otherwise be implied into, " +
        "or incorporated in, this Licence, or any collateral contract, whether " +
        "by statute, common law or otherwise, is hereby excluded to the fullest " +
        "extent permitted by law." + 
        doubleNewline +
        "8. TERMINATION" + newline +
        "8.1 The Licence will terminate at the end of the month when you have " + 
        "cancelled your subscription and therefore have not paid the Licence Fee " +
        "for the next month. In addition the Licensor may terminate this " +
        "Licence immediately by written notice to you if:" + newline + 
        "(a) You commit a material or persistent breach of this Licence which " +
        "you fail to remedy (if remediable) within 14 days after the service of " +
        "written notice requiring you to do so; or" + newline +
        "(b) a petition for a bankruptcy order to be made against you has been " +
        "presented to the court; or" + newline +
        "(c) the Licensee (where it is a company) becomes insolvent or unable to " + 
        "pay its debts (within the meaning of section 123 of the Insolvency Act " +
        "1986), enters into liquidation, whether voluntary or compulsory (other " +
        "than for reasons of bona fide amalgamation or reconstruction), passes a " +
        "resolution for its winding-up, has a receiver or administrator manager, " +
        "trustee, liquidator or similar officer appointed over the whole or any " +
        "part of its assets, makes any composition or arrangement with its " + 
        "creditors or takes or suffers any similar action in consequence of its " +
        "debt, unable to pay your debts (within the meaning of section 123 of " +
        "the Insolvency Act 1986)." + newline +
        "(d) You abuse use of this Site and the service we provide." + newline +
        "8.2 Upon termination for any reason:" + newline +
        "(a) all rights granted to you under this Licence shall cease;" + newline +
        "(b) you must cease all activities authorised by this Licence;" + newline +
        "(c) you must immediately pay to the Licensor any sums due to the " +
        "Licensor under this Licence; and" + newline + 
        "(d) you must immediately delete or remove the Software from all " +
        "computer equipment in your possession, and immediately destroy or " +
        "return to the Licensor (at the Licensor's option) all copies of the " +
        "Software then in your possession, custody or control and, in the case " +
        "of destruction, certify to the Licensor that you have done so." + 
        doubleNewline +
        "9. TRANSFER OF RIGHTS AND OBLIGATIONS" + newline +
        "9.1 This Licence is binding on you and us, and on our respective " + 
        "successors and assigns." + newline +
        "9.2 You may not transfer, assign, charge or otherwise dispose of this " +
        "Licence, or any of your rights or obligations arising under it, " + 
        "without our prior written consent." + newline +
        "9.3 We may transfer, assign, charge, sub-contract or otherwise dispose " +
        "of this Licence, or any of our rights or obligations arising under it, " + 
        "at any time during the term of the Licence." + 
        doubleNewline +
        "10. NOTICES" + newline +
        "All notices given by you to us must be given to EXAMPLE SOFTWARE LIMITED at " +
        "Unit 1, 1 Sample Road, Sampletown, United Kingdom. We may give " +
        "notice to you at either the e-mail or postal address you provided to us " +
        "when purchasing the Software. Notice will be deemed received and " +
        "properly served immediately when posted on our website, 24 hours after " +
        "an e-mail is sent, or three days after the date of posting of any " +
        "letter. In proving the service of any notice, it will be sufficient to " +
        "prove, in the case of a letter, that such letter was properly " + 
        "addressed, stamped and placed in the post and, in the case of an " + 
        "e-mail, that such e-mail was sent to the specified e-mail address of " +
        "the addressee." + 
        doubleNewline +
        "11. EVENTS OUTSIDE OUR CONTROL" + newline +
        "11.1 We will not be liable or responsible for any failure to perform, " +
        "or delay in performance of, any of our obligations under this Licence " + 
        "that is caused by events outside our reasonable control (Force Majeure " + 
        "Event)." + newline +
        "11.2 A Force Majeure Event includes any act, event, non-happening, " +
        "omission or accident beyond our reasonable control and includes in " +
        "particular (without limitation) the following:" + newline +
        "(a) strikes, lock-outs or other industrial action;" + newline +
        "(b) civil commotion, riot, invasion, terrorist attack or threat of " +
        "terrorist attack, war (whether declared or not) or threat or " +
        "preparation for war;" + newline +
        "(c) fire, explosion, storm, flood, earthquake, subsidence, epidemic or " +
        "other natural disaster;" + newline +
        "(d) impossibility of the use of railways, shipping, aircraft, motor " +
        "transport or other means of public or private transport;" + newline +
        "(e) impossibility of the use of public or private telecommunications " +
        "networks;" + newline +
        "(f) the acts, decrees, legislation, regulations or restrictions of any " +
        "government." + newline +
        "11.3 Our performance under this Licence is deemed to be suspended for " +
        "the period that the Force Majeure Event continues, and we will have an " + 
        "extension of time for performance for the duration of that period. We " +
        "will use our reasonable endeavours to bring the Force Majeure Event to " +
        "a close or to find a solution by which our obligations under this " +
        "Licence may be performed despite the Force Majeure Event." +
        doubleNewline +
        "12. WAIVER" + newline +
        "12.1 If we fail, at any time during the term of this Licence, to " +
        "insist upon strict performance of any of your obligations under this " +
        "Licence, or if we fail to exercise any of the rights or remedies to " +
        "which we are entitled under this Licence, this shall not constitute a " + 
        "waiver of such rights or remedies and shall not relieve you from " +
        "compliance with such obligations." + newline +
        "12.2 A waiver by us of any default shall not constitute a waiver of " +
        "any subsequent default." + newline +
        "12.3 No waiver by us of any of these terms and conditions shall be " +
        "effective unless it is expressly stated to be a waiver and is " +
        "communicated to you in writing." + 
        doubleNewline +
        "13. SEVERABILITY" + newline +
        "If any of the terms of this Licence are determined by any competent " +
        "authority to be invalid, unlawful or unenforceable to any extent, such " +
        "term, condition or provision will to that extent be severed from the " +
        "remaining terms, conditions and provisions which will continue to be " +
        "valid to the fullest extent permitted by law." + doubleNewline +
        "14. ENTIRE AGREEMENT" + newline +
        "14.1 This Licence and any document expressly referred to in it " +
        "represents the entire agreement between us in relation to the licensing " +
        "of the Software and Documentation and supersedes any prior agreement, " +
        "understanding or arrangement between us, whether oral or in writing." +
        newline +
        "14.2 We each acknowledge that, in entering into this Licence, neither " + 
        "of us has relied on any representation, undertaking or promise given by " +
        "the other or be implied from anything said or written in negotiations " +
        "between us prior to entering into this Licence except as expressly " +
        "stated in this Licence." + newline +
        "14.3 Neither of us shall have any remedy in respect of any untrue " +
        "statement made by the other, whether orally or in writing, prior to the " +
        "date we entered into this Licence (unless such untrue statement was " +
        "made fraudulently) and the other party's only remedy shall be for " +
        "breach of contract as provided in these terms and conditions." + 
        doubleNewline +
        "15. LAW AND JURISDICTION" + newline +
        "This Licence is governed by English law. Any dispute arising from, or " + 
        "related to, any term of this Licence shall be subject to the " + 
        "non-exclusive jurisdiction of the courts of England and Wales.",

        "Unauthorised",
        "Choose serial port: -",
        "Where am I?",
        "Join event",
        "Tag (e.g. training, race)",

        "Where Am I?" + 
            newline + "----------------------" + doubleNewline +
            "Map My Tracks Mobile will first acquire a GPS location then display your current position on a map." + tripleNewline + 
            "Select options >" + doubleNewline +
            "Sharing settings > Click to set your sharing frequency with sites like Twitter, FriendFeed and Fire Eagle. " +
                "You must first activate this facility from your website profile page." + newline + 
            "Press 5 \u2013 zoom in" + newline + 
            "Press 3 \u2013 zoom out",

        "The event code is invalid",
        "Join event" +
            newline + "----------------" + doubleNewline +
            "To join event tracking enter the event code provided by your event organiser. " +
                "Contact your event organisor directly for the code." + doubleNewline +
            "Select options >" + doubleNewline +
            "Join - to join event tracking." + newline +
            "Having joined an event the organisor will remotely activate tracking when required. " +
                "To watch events visit www.tracks.example/event.",

        "Share location",
        "Share location" +
            newline + "----------------" + doubleNewline +
            "Map My Tracks can share your location with sites like Fire Eagle, Twitter or FriendFeed." + doubleNewline +
            "To set your update frequency scroll to the period required and select then click apply." + tripleNewline + 
            "Select options >" + doubleNewline +
            "Share settings > to set your update frequency." + doubleNewline +
            "Back > to return to dashboard.", 

        "Units" +
            newline + "----------------" + doubleNewline +
            "To set the default measurement unit, scroll to and select the unit required." + tripleNewline + 
            "Select options >" + doubleNewline +
            "Apply > to save the chosen unit." + doubleNewline +
            "Back > to return to the Settings section." + doubleNewline + 
            "The unit chosen is saved on the phone for future use.",

        "My activities" +
            newline + "----------------" + doubleNewline +
            "Review past activities by scrolling through your activity list." + tripleNewline + 
            "Select options >" + doubleNewline +
            "Open > to review the chosen activity." + doubleNewline + 
            "Back > to return to the Settings section.",

        "Map" +
            newline + "----------------" + doubleNewline +
            "To select the default map option, select the option required." + tripleNewline + 
            "Select options >" + doubleNewline +
            "Apply > to save the chosen option." + doubleNewline +
            "Back > to return to the Settings section." + doubleNewline + 
            "The option chosen is saved on the phone for future use.",

        "Live online" +
            newline + "----------------" + doubleNewline +
            "To set the default live status, select the status required." + tripleNewline + 
            "Select options >" + doubleNewline +
            "Apply > to save the chosen status." + doubleNewline +
            "Back > to return to the Settings section." + doubleNewline + 
            "The status chosen is saved on the phone for future use.",
        
        "Track status" +
            newline + "----------------" + doubleNewline +
            "To set the default activity status, select the status required." + tripleNewline + 
            "Select options >" + doubleNewline +
            "Apply > to save the chosen status." + doubleNewline +
            "Back > to return to the Settings section." + doubleNewline + 
            "The status chosen is saved on the phone for future use.",

        "Activities" +
            newline + "----------------" + doubleNewline +
            "To set the default activity unit, scroll to and select the activity required." + tripleNewline + 
            "Select options >" + doubleNewline +
            "Apply > to save the chosen activity." + doubleNewline +
            "Back > to return to the Settings section." + doubleNewline + 
            "The activity chosen is saved on the phone for future use.",
};

    /**
     * Get text.
     * @param index The index of the text to return
     * @return Text
     */
    public static String getText(final int index) {
        // Plain array read with no bounds check of its own. Any index below 0 or above 56 throws
        // ArrayIndexOutOfBoundsException to the caller instead of returning null or a default. For
        // index 8 it returns "Yes". Repeated calls with the same index return the same String
        // object, since no code in this class replaces array elements after initialisation.
        return texts[index];
    }
    
}
