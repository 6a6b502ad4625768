/*
 * Shows a static privacy policy: onCreate inflates the layout, finds thirteen text views (seven
 * paragraphs and six headings) and fills each with a fixed string, so the wording lives in code
 * rather than in string resources. Its back handler goes to the settings screen specifically, not
 * to whatever screen came before, by starting it explicitly and finishing this activity.
 */
package com.Dorledor.thirtythree_seconds_quiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyMain2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_main2);

        // Every id here must exist in activity_privacy_main2, because each view is used straight
        // away by a setText call below.
        TextView paraone = (TextView)findViewById(R.id.paraone);
        TextView headone = (TextView)findViewById(R.id.headone);
        TextView paratwo = (TextView)findViewById(R.id.paratwo);
        TextView headtwo = (TextView)findViewById(R.id.headtwo);
        TextView parathree = (TextView)findViewById(R.id.parathree);
        TextView headthree = (TextView)findViewById(R.id.headthree);
        TextView parafour = (TextView)findViewById(R.id.parafour);
        TextView headfour = (TextView)findViewById(R.id.headfour);
        TextView parafive = (TextView)findViewById(R.id.parafive);
        TextView headfive = (TextView)findViewById(R.id.headfive);
        TextView parasix = (TextView)findViewById(R.id.parasix);
        TextView headsix = (TextView)findViewById(R.id.headsix);
        TextView paraseven = (TextView)findViewById(R.id.paraseven);

        // Texts are assigned as a section heading followed by its body: headone labels paratwo,
        // headtwo labels parathree, and so on, with paraone as the untitled opening paragraph.
        // Changing the policy means editing these literals; the views are held only in locals of
        // this method.
        paraone.setText("This privacy policy governs your use of the 33 Seconds Quiz Application for mobile devices that was created by Alex Morgan. The Application is quiz game and the categories are chosen by the player.");
        headone.setText("User Provided Information");
        paratwo.setText("When you register with us and use the Application, you generally provide the unique user name and you can be able to use most of the features offered by the Application.");
        headtwo.setText("Automatically Collected Information");
        parathree.setText("In addition, the Application may collect certain information automatically, including, but not limited to, the type of mobile device you use, your mobile devices unique device ID, the IP address of your mobile device, your mobile operating system, the type of mobile Internet browsers you use, and information about the way you use the Application. This Application does not collect precise information about the location of your mobile device. The app does use third party services that may collect information used to identify you.");
        headthree.setText("Security");
        parafour.setText("We concern about safeguarding the confidentiality of your information and value your trust in providing us your Personal Information. Please be aware that, although we endeavor provide reasonable security for information we process and maintain, no security system can prevent all potential security breaches, Hence we cannot guarantee its absolute security.");
        headfour.setText("Changes");
        parafive.setText("This Privacy Policy may be updated from time to time for any reason. We will notify you of any changes to our Privacy Policy by posting the new Privacy Policy. You are advised to consult this Privacy Policy regularly for any changes, as continued use is deemed approval of all changes.");
        headfive.setText("Your Consent");
        parasix.setText("By using the Application, you are consenting to our processing of your information as set forth in this Privacy Policy now and as amended by us. Processing, means using cookies on a computer/hand held device or using or touching information in any way, including, but not limited to, collecting, storing, deleting, using, combining and disclosing information.");
        headsix.setText("Contact us");
        paraseven.setText("If you have any questions regarding privacy while using the Application, or have questions about our practices, please contact us via email at support@gameapi.example.");
    }

    /**
     * Starting SettingsMain2Activity explicitly and calling finish sends the user to the settings
     * screen and drops this one from the back stack, whichever screen opened it.
     */
    public void goback(View view)
    {
        Intent z = new Intent(this,SettingsMain2Activity.class);
        startActivity(z);
        finish();
    }
}
