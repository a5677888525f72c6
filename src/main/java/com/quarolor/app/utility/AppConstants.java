/*
 * Holds static constants shared across the app: integer codes for playback state, a privacy text
 * marked up with HTML tags, a store link, and request codes for permission prompts. Callers read
 * them directly without creating an instance.
 */
package com.quarolor.app.utility;

public class AppConstants {

    /**
     * These are playback state codes. The three values differ so one int field can hold the
     * current state. STOPPED is 0, which equals an int field's default value, so an unset state
     * reads as stopped.
     */
    public static final int STOPPED = 0;
    public static final int PLAYING = 1;
    public static final int PAUSED = 2;

    /**
     * The privacy policy body mixes b and br tags with newline characters. When it is shown as
     * HTML, the tags supply the bold headings and line breaks, and the newlines fold into ordinary
     * spaces. A plain text view would show the raw tags instead. The string is assembled by
     * concatenation, so each piece needs its own trailing space or break to keep words from
     * running together.
     */
    public static final String ABOUT_TEXT = "This privacy policy has been written for the sole purpose of explaining how we collect and use the information as well as what information that might be when you visit or use any of the Example Studio products and services. By accessing and/or using this or any affiliated websites, you are agreeing to the policies and practices described in this Privacy Policy.  \n" +
            "<br><br><b>What information do we obtain and how is it used? </b><br><br>\n" +
            "<br>User Provided Information<br>\n" +
            "We do not collect any user provided information in any shape or form. In other words, we do not collect information such as your name, address, phone number or email address. We only collect anonymous information. \n" +
            "<br>Automatically Collected Information <br>\n" +
            "Although we do not collect any user provided information, we may collect certain information automatically, including, but not limited to, the type of mobile device used, mobile devices unique device ID, the IP address of a mobile device, the mobile operating system, the type of mobile Internet browsers being used, and information about the way you use the apps and games. \n" +
            "<br><br><b>Do we collect precise real time location information of the device? </b><br><br>\n" +
            "We do not collect precise information about the location of your mobile device.  \n" +
            "<br><br><b>Do third parties see and/or have access to information obtained by Example Studio ? </b><br><br>\n" +
            "Yes. We will share your information with third parties we trust only in the ways that are described in this privacy statement. \n" +
            "<br>We may disclose Automatically Collected Information:<br>\n" +
            "<br>as required by law, such as to comply with a subpoena, or similar legal process;<br>\n" +
            "<br>when we believe in good faith that disclosure is necessary to protect our rights, protect your safety or the safety of others, investigate fraud, or respond to a government request;<br>\n" +
            "<br>with our trusted services providers who work on our behalf, do not have an independent use of the information we disclose to them, and have agreed to adhere to the rules set forth in this privacy statement.<br>\n" +
            "<br>if Example Studio is involved in a merger, acquisition, or sale of all or a portion of its assets, the new owner and/or partner will have access to all the information collected provided that the mentioned policies and principles of the privacy policy are followed and respected as stated above. <br>\n" +
            "<br>to advertisers and third party advertising networks and analytics companies as described in the section below<br>\n" +
            "<br><br><b>Automatic Data Collection and Advertising </b><br><br>\n" +
            "We may work with analytics companies we trust to help us understand how our apps and games are being used, such as the frequency and duration of usage. We work with advertisers and third party advertising networks, who need to know how you interact with advertising provided in our services which help us keep the applications free. Advertisers and advertising networks use some of the information collected by the our services, including, but not limited to, the unique identification ID of your mobile device and your mobile telephone number. To protect the anonymity of this information, we use an encryption technology to help ensure that these third parties can’t identify you personally. These third parties may also obtain anonymous information about other applications you’ve downloaded to your mobile device, the mobile websites you visit, your non-precise location information (e.g., your zip code), and other non- precise location information in order to help analyze and serve anonymous targeted advertising in our apps and elsewhere. We may also share encrypted versions of information you have provided in order to enable our partners to append other available information about you for analysis or advertising related use.  \n";

    /**
     * Unlike the other fields this one is not final, so any code can reassign it at runtime. Every
     * later reader then sees the new value for the rest of the process.
     */
    public static String APP_STORE_LINK = "http://www.google.com";

    /**
     * Request codes sent with permission prompts. The two values differ so the result callback can
     * tell which request is answering. Any new request code must avoid both numbers.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 45;
    public static final int REQUEST_ID_READ_CONTACTS_PERMISSION = 47;

}
