/*
 * Shows a fixed privacy notice as styled HTML on a screen that also carries the app's navigation
 * buttons and a menu button. onCreateView does all the work in one pass: it records a visit with
 * the analytics tracker held in MainActivity, inflates the layout, colours the status bar, fills
 * the text view, and gives each button a click listener. The fragment keeps no fields of its own
 * and instead reads static members of MainActivity: tintManager only below API 21, and menu and
 * mFragmentManager only when a button is tapped. Each navigation listener swaps the content of
 * R.id.Frame_Layout_main for a new destination fragment and records that swap on the back stack,
 * so Back returns here.
 */
package com.dortanor.medlink.vivernext.Fragments;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dortanor.medlink.vivernext.Fragments.insights.InsightsFragment;
import com.dortanor.medlink.vivernext.Fragments.mealPlan.MealPlanMain;
import com.dortanor.medlink.vivernext.Fragments.store.StoreFragment;
import com.dortanor.medlink.vivernext.MainActivity;
import com.dortanor.medlink.vivernext.MyGuideMainFragment;
import com.dortanor.medlink.vivernext.R;

/**
 * Declares no constructor, so it keeps the implicit public no-argument one that the framework
 * calls when it re-creates a fragment from saved state. No arguments bundle is read, so a
 * re-created instance shows exactly the same content as the first.
 */
public class PrivacyPolicyFragment extends Fragment {

    /**
     * Builds and returns the whole view each time the fragment needs one. That includes the return
     * from the back stack after a navigation button has replaced it, so the tracking event, the
     * status bar colour and the listeners are all applied again on every return. The container is
     * used only to resolve layout parameters. The fragment manager adds the returned view to it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // The analytics call is wrapped so that any Exception it throws is dropped and the screen
        // still opens. That includes a NullPointerException when MainActivity.mixpanel has not
        // been assigned. The catch block is empty, so nothing is logged in that case, and the rest
        // of the method runs the same either way.
        try {
            // Sends one event with a fixed name and no properties. Because this runs on every view
            // creation, including returns from the back stack, the number of these events counts
            // how often the view was built rather than how many separate visits began.
            MainActivity.mixpanel.track("Visited Privacy Policy");
        } catch (Exception e) {

        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Attaching it here as well would give the view a parent before that
        // add, and the add would then throw. Passing the container still lets the layout's root
        // width and height be resolved against it.
        View rootView = inflater.inflate(R.layout.fragment_privacy, container, false);


        // Window.setStatusBarColor exists only from API 21 (LOLLIPOP), so this test keeps older
        // devices away from a method they do not have. Both branches pass the same colour string,
        // so the bar gets one colour whichever path runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // onCreateView runs while the fragment is attached, so getActivity() returns the host
            // activity here. The window belongs to that activity, so the colour set on the next
            // line stays after this fragment is replaced unless the next screen sets its own.
            Window window = getActivity().getWindow();
            // Color.parseColor reads an eight-digit hex string as alpha, red, green and blue bytes
            // and returns them packed into one int. A string of the wrong shape would throw
            // IllegalArgumentException from here and stop the view from being built, so the
            // literal must keep this form.
            window.setStatusBarColor(Color.parseColor("#ffe3501b"));
        } else {
            // Below API 21 the colour goes through the tint manager held statically by
            // MainActivity. The host activity must already have created that object: a null here
            // would throw a NullPointerException before the layout is filled or any button is
            // wired.
            MainActivity.tintManager.setTintColor(Color.parseColor("#ffe3501b"));
        }

        // findViewById searches only the freshly inflated tree, so fragment_privacy must contain
        // R.id.text as a TextView. A missing id returns null and the following setText call throws
        // a NullPointerException. A widget of another type fails this cast with a
        // ClassCastException.
        TextView textView = (TextView) rootView.findViewById(R.id.text);
        // Every piece is a string literal, so Java joins the whole notice into one compile-time
        // constant. No concatenation happens at run time. Html.fromHtml turns the markup into
        // styled spans: headings become larger bold text, <em> and <strong> become italic and
        // bold, and entities such as &ldquo; and &rsquo; become the matching punctuation. The "\n"
        // after each tag only keeps the source readable. HTML rendering treats it as whitespace,
        // so paragraph breaks come from the <p> and <h> tags alone. The "<p>&nbsp;</p>" blocks
        // carry a non-breaking space so the paragraph is not empty and still leaves a visible
        // blank gap. <a href> parts are kept as URL spans over the link text. Any edit to this
        // text must keep the tags balanced, or the styling runs on into the following sections.
        textView.setText(Html.fromHtml("<h2>Lumora Care Privacy Notice</h2>\n" +

                "<p>" +
                "This privacy policy governs your use of the software " +
                "application LUMORA CARE - YOUR CANCER COMPANION (the &ldquo;App&rdquo;) " +
                "for mobile devices. The Application, created by CORVANTA INC " +
                "(&ldquo;Developer&rdquo;), is a platform that provides nutritional " +
                "education for users. Lumora Care Guides are based on extensive " +
                "scientific research and proven results. The application " +
                "also contains a list of healthy recipes, a meal planner and " +
                "a shopping list tool that allow users to manage all their nutritional " +
                "needs in one place." +
                "</p>\n" +

                "<p>" +
                "This Privacy Notice describes how LUMORA CARE LLC. (&ldquo;Company&rdquo;) and its " +
                "subsidiaries and affiliates (collectively &ldquo;Lumora Care,&rdquo; &ldquo;Corvanta,&rdquo; " +
                "&ldquo;we,&rdquo; &ldquo;us&rdquo;) collects, processes, uses, discloses, and secures information " +
                "through its mobile app (the &ldquo;App&rdquo;) " +
                "and its website, <a href=\"http://www.lumora.example\">" +
                "http://www.lumora.example</a> (the " +
                "&ldquo;Site&rdquo;) (collectively the &ldquo;Services&rdquo;)." +
                "</p>\n" +

                "<p>" +
                "There are different ways you can use our Services &ndash; " +
                "to purchase Lumora Care Guides, to record Meals, email and " +
                "share Recipes and Meal Plans, and export records of your Meal Plans. " +
                "In order to deliver the Services to you, we require you to consent " +
                "to the collection and processing of your personal information when " +
                "you initially begin using them. Your information is stored in two " +
                "locations in order to provide you with the Services: " +
                "your mobile device and Lumora Care&rsquo;s secure, " +
                "encrypted cloud server. As you " +
                "use our Services, we want you to be clear about how we are using " +
                "information and the ways in which you can protect your privacy." +
                "</p>\n" +

                "<p>&nbsp;</p>\n" +

                "<p>" +
                "<strong><em>Our Privacy Notice explains:</em></strong>" +
                "</p>\n" +

                "<p>" +
                "What information we collect and why we collect it. " +
                "How we use that information. " +
                "The choices we offer regarding our use of the information. " +
                "The measures we take to protect the security of the information. " +
                "We&rsquo;ve tried to keep it as simple as possible, but if you&rsquo;re not " +
                "familiar with terms like cookies, IP addresses, pixel tags and " +
                "browsers, then read about these key terms first." +
                "</p>\n" +

                "<p>" +
                "Your privacy matters to us, so whether you are new to " +
                "Lumora Care or a long-time user, you can get to know " +
                "our practices below, and contact us as indicated in " +
                "the &lsquo;How to Contact Us&rsquo; section of this Privacy " +
                "Notice if you have any questions." +
                "</p>\n" +

                "<h4><em>Information We Collect</em></h4>\n" +

                "<p>" +
                "We may collect the following types of personal information from " +
                "users of our Services, and store it on your mobile device and in the " +
                "secure and encrypted Lumora Care database:" +
                "</p>\n" +

                "<p>" +
                "Contact information (such as name, postal address, email " +
                "address, and mobile or other telephone number) of " +
                "individuals such as medical professionals, patients " +
                "and/or their parents or guardians and other visitors; " +

                "Username and password; " +
                "Information in customer support inquiries; " +
                "Patient demographics such as date of birth and gender; " +
                "Patient medical data such as medications and ailments; " +
                "Payment information (such as payment card number, " +
                "expiration date, delivery address, and billing address); " +
                "Information about your device, such as its model and operating " +
                "system version; and " +
                "Information collected by the Services, including " +
                "personal information (such as body weight and height) data." +
                "</p>\n" +

                "<h4><em>Cookies</em></h4>\n" +

                "<p>" +
                "When you visit our Services or open our emails, we may collect " +
                "certain information by automated means, such as cookies, web beacons " +
                "and web server logs. The information we collect in this manner " +
                "includes IP address, browser characteristics, device characteristics, " +
                "operating system version, language preferences, referring URLs, " +
                "information on actions taken on our Services, and dates and times " +
                "of website visits. The information does not identify you. If you " +
                "continue to use our Services, we will assume that you permit " +
                "this collection. If you want to use the Services without cookies " +
                "you may opt out at&nbsp;<a href=\"http://www.lumora.example/privacy\">" +
                "http://www.lumora.example/privacy</a>. " +
                "Please note, however, that without cookies you may not be able to " +
                "use all of the features of our Services." +
                "</p>\n" +

                "<p>" +
                "A &lsquo;cookie&rsquo; is a file that websites send to a visitor&rsquo;s " +
                "computer or other Internet-connected device to uniquely identify " +
                "the visitor&rsquo;s browser or to store information or settings in the " +
                "browser. A &lsquo;web beacon&rsquo; also known as an Internet tag, pixel " +
                "tag or clear GIF, links web pages to web servers and their cookies " +
                "and may be used to transmit information collected through cookies " +
                "back to a web server. Through these automated collection methods, " +
                "we obtain &lsquo;clickstream data,&rsquo; which is a log of the links " +
                "and other content on which a visitor clicks while browsing a website " +
                "and identifies the prior website used to access the Services. " +
                "As the visitor clicks through the Services, a record of the action " +
                "may be collected and stored. We may link certain data elements " +
                "we have collected through automated means with other information " +
                "we have obtained about you to let us know, for example, whether " +
                "you have opened an email we sent to you." +
                "</p>\n" +

                "<p>" +
                "We use cookies, web beacons, web server logs and other automated " +
                "means for purposes such as (i) customizing users&rsquo; " +
                "visits to our Sites, (ii) delivering content tailored to users&rsquo; " +
                "interests and the manner in which users browse our Sites, and " +
                "(iii) managing our Sites and other aspects of our business." +
                "</p>\n" +

                "<p>" +
                "We may use third-party web analytics services on our " +
                "Services, such as those of Google Analytics. The analytics " +
                "providers that administer these services use technologies such " +
                "as cookies, web server logs and web beacons collect usage " +
                "information matched to an IP address, but not your personal " +
                "information, to help us analyze how visitors use the Sites and " +
                "improve the overall experience of the Sites. The analytics " +
                "providers may also collect information about your use of other " +
                "websites over time, if those websites also use the same analytics " +
                "providers. To learn more about Google Analytics and how to opt out, " +
                "please visit&nbsp;" +
                "<a href=\"http://www.google.com/analytics/learn/privacy.html\">" +
                "http://www.google.com/analytics/learn/privacy.html</a>." +
                "</p>\n" +
                "<p>" +
                "We may use third-party services on our " +
                "Services, such as MixPanel, to collect usage data in order to understand " +
                "and continue improving our products and services. To learn more about " +
                "MixPanel, please visit&nbsp;" +
                "<a href=\"https://mixpanel.com/privacy/\">" +
                "https://mixpanel.com/privacy/</a>." +
                "</p>\n" +

                "<h4><em>How We Use the Information We Collect</em></h4>\n" +

                "<h4><em>We may use the information we collect to:</em></h4>\n" +
                "<p>" +
                "Create and manage accounts; " +
                "Provide products and services, and give access to other services; " +
                "Deliver and manage customer support and respond to inquiries; " +
                "Process payments; " +
                "Send promotional materials or other communications, " +
                "communicate about, and administer participation in, " +
                "special events, programs, offers, surveys and market research; " +
                "Perform data analyses (including de-identification and " +
                "aggregation of personal information); " +
                "Operate, evaluate and improve our business (including " +
                "developing new products and services; enhancing and improving " +
                "our services; managing our communications; analyzing our products; " +
                "and performing accounting, auditing and other internal functions); " +
                "Aggregate and anonymise information and images and use and " +
                "share the resulting data for business purposes (for example, " +
                "to provide beneficial health-related data not limited to statistics, " +
                "trending and services to Company affiliates); " +
                "Protect against, identify and prevent fraud and other " +
                "unlawful activity, claims and other liabilities; and " +
                "Comply with and enforce applicable legal requirements, " +
                "relevant industry standards and our policies. " +
                "We will retain your personal information even if you " +
                "cease using the Services until such time as you notify us, " +
                "as indicated in the &lsquo;How to Contact Us&rsquo; section of " +
                "this Privacy Notice, of your intention to cease using the " +
                "Services indefinitely. Even after you notify us of your " +
                "intention to cease using the Services, we will retain " +
                "and continue to use aggregated and anonymised information and images." +
                "</p>\n" +

                "<h4><em>Information We Share</em></h4>\n" +

                "<p>" +
                "We do not sell or otherwise disclose personal information " +
                "we collect about you, except as described in this Privacy Notice. " +
                "We do not rent, sell, or share personal information about " +
                "you with other people or non-affiliated companies for " +
                "their direct marketing purposes, unless we have your permission." +
                "</p>\n" +

                "<p>" +
                "We may share personal information with vendors and service " +
                "providers who perform services for us in connection with " +
                "the provision of the Services based on our instructions. " +
                "Examples of these vendors and service providers include " +
                "entities that process credit card payments, fulfill orders " +
                "and provide web hosting services. We do not authorize " +
                "these vendors or service providers to use or disclose the " +
                "personal information except as necessary to perform services " +
                "on our behalf or comply with legal requirements." +
                "</p>\n" +

                "<p>" +
                "In addition, we may access, preserve, and disclose information " +
                "about you (i) if we are required to do so by law or " +
                "legal process, (ii) to law enforcement authorities or other " +
                "government officials, (iii) when we believe disclosure is " +
                "necessary or appropriate to prevent physical harm or " +
                "financial loss, or in connection with an investigation of " +
                "suspected or actual fraudulent or illegal activity, and " +
                "(iv) to protect your, our, or others&rsquo; rights, property or safety." +
                "</p>\n" +

                "<p>" +
                "In the event we sell or transfer all or a portion of our business " +
                "or assets (including in the event of a reorganization, dissolution " +
                "or liquidation), such assets likely will include the data we retain. " +
                "We will use reasonable efforts to direct the transferee to use " +
                "personal information you have provided to us in a manner that is " +
                "consistent with this Privacy Notice. Following such a sale or " +
                "transfer, you may contact the entity to which we transferred " +
                "your personal information with any inquiries concerning the " +
                "processing of that personal information." +
                "</p>\n" +

                "<h4><em>Your Rights and Choices</em></h4>\n" +

                "<p>" +
                "We offer you certain choices in connection with the personal " +
                "information we collect from you, such as how we use the " +
                "personal information and how we communicate with you. To " +
                "update your email preferences, ask us to remove your " +
                "personal information from our mailing lists or submit a " +
                "request, please contact us as indicated in the &lsquo;How to " +
                "Contact Us&rsquo; section of this Privacy Notice." +
                "</p>\n" +
                "<p>" +
                "You can stop all collection of information by the App by uninstalling the App. " +
                "You may use the standard uninstall processes as may be available as part of " +
                "your mobile device or via the mobile application marketplace or network. " +
                "You can also request to opt-out by contacting us as indicated " +
                "in the &lsquo;How to Contact Us&rsquo; section of this Privacy Notice." +
                "</p>\n" +


                "<p>" +
                "Users with online accounts may be able to update or " +
                "delete certain personal information using the Services. " +
                "You may request access to the personal information we maintain " +
                "about you or request that we correct, amend, delete or " +
                "block the information by contacting us as indicated below " +
                "by submitting a request via the &lsquo;How to " +
                "Contact Us&rsquo; section of this Privacy Notice. Any access " +
                "request may be subject to a fee of ($15 USD) to meet our " +
                "costs in providing you with details of the personal " +
                "information we hold about you. You may withdraw " +
                "any consent you previously provided to us or object at " +
                "any time on legitimate grounds to the processing " +
                "of your personal information, and we will apply your " +
                "preferences going forward. To exercise any of these " +
                "rights, please submit a request via the " +
                "&lsquo;How to Contact Us&rsquo; section of this Privacy Notice." +
                "</p>\n" +


                "<h4><em>Data Sharing Confirmation</em></h4>\n" +

                "<p>" +
                "To facilitate secure sharing of data to a health professional, " +
                "Company may contact you by email to confirm a request to do so. " +
                "You have the ability to accept or reject those requests. " +
                "If you wish to retract sharing of your data, " +
                "please submit a request via the &lsquo;How to Contact Us&rsquo; section of this Privacy Notice." +
                "</p>\n" +

                "<p>" +
                "It is your health professional&rsquo;s responsibility to ensure " +
                "a sharing request is accepted by contacting you independently of any Company service." +
                "</p>\n" +

                "<h4><em>Data Transfers</em></h4>\n" +

                "<p>" +
                "We may transfer personal information we collect about you " +
                "to countries other than the country in which the personal " +
                "information originally was collected. Those countries may not " +
                "have the same data protection laws as the country in " +
                "which you initially provided the personal information. " +
                "If you are located in the United States, " +
                "your data will be maintained and processed in the United States. " +
                "When we transfer your personal information to other countries, " +
                "we will put in place measures to adequately " +
                "protect that personal information as described in " +
                "this Privacy Notice so that same level of protection is applied " +
                "to that personal information as would be required were it " +
                "processed in the country in which the personal information " +
                "was originally collected." +
                "</p>\n" +

                "<h4><em>How We Protect Personal Information</em></h4>\n" +

                "<p>" +
                "We maintain administrative, technical and physical safeguards " +
                "designed to protect the personal information you provide against " +
                "accidental, unlawful or unauthorized destruction, " +
                "loss, alteration, access, disclosure or use." +
                "</p>\n" +

                "<h4><em>Links to Other Websites and Applications</em></h4>\n" +

                "<p>" +
                "The Services may provide links to other websites and " +
                "applications for your convenience and information. " +
                "These websites and applications may operate independently from us. " +
                "Linked sites and applications may have their own privacy " +
                "notices or policies, which we strongly suggest you review. " +
                "To the extent any linked websites or applications are not " +
                "owned or controlled by us, we are not responsible for the sites&rsquo; " +
                "or applications&rsquo; content, any use of the sites or " +
                "applications, or the privacy practices of the sites or applications." +
                "</p>\n" +

                "<h4><em>Updates to Our Privacy Notice</em></h4>\n" +

                "<p>" +
                "This Privacy Notice may be updated periodically and without prior " +
                "notice to you to reflect changes to our information practices. " +
                "We will post a prominent notice on our Services to notify you of " +
                "any significant changes to our Privacy Notice and indicate at the top " +
                "of the notice when it was most recently updated. Where required " +
                "by law, we will seek your explicit consent to specific changes. " +
                "You agree that Lumora Care LLC will reserve the right to " +
                "occasionally notify you via email of any important changes to " +
                "this Privacy Notice and/or Service agreements." +
                "</p>\n" +
                "<h4><em>Data Retention Policy, Managing Your Information</em></h4>\n" +

                "<p>" +
                "We will retain User Provided data for as long as you use " +
                "the Application and for a reasonable time thereafter. We " +
                "will retain Automatically Collected information for up " +
                "to 36 months and thereafter may store it in aggregate." +
                " If you&rsquo;d like us to delete User Provided Data that " +
                "you have provided via the Application, please contact " +
                "us as indicated in the &lsquo;How to Contact Us&rsquo; " +
                "section of this Privacy Notice and we will respond in a " +
                "reasonable time. Please note that some or all of the " +
                "User Provided Data may be required in order for the " +
                "Application to function properly." +
                "</p>\n" +

                "<h4><em>Children</em></h4>\n" +

                "<p>" +
                "We do not use the Application to knowingly solicit data " +
                "from or market to children under the age of 13. If a " +
                "parent or guardian becomes aware that his or her child " +
                "has provided us with information without their consent, " +
                "he or she should contact us as indicated in the " +
                "&lsquo;How to Contact Us&rsquo; section of this Privacy Notice. " +
                "We will delete such information from our files within a reasonable time." +
                "</p>\n" +

                "<h4><em>Security</em></h4>\n" +

                "<p>" +
                "We are concerned about safeguarding the confidentiality of your " +
                "information. We provide physical, electronic, and procedural " +
                "safeguards to protect information we process and maintain. " +
                "For example, we limit access to this information to authorized " +
                "employees and contractors who need to know that information in " +
                "order to operate, develop or improve our Service. Please be aware " +
                "that, although we provide reasonable security for information we " +
                "process and maintain, no security system can prevent all potential " +
                "security breaches." +
                "</p>\n" +

                "<h4><em>Your Consent</em></h4>\n" +

                "<p>" +
                "By using the Application, you are consenting to our processing of " +
                "your information as set forth in this Privacy Policy now and as " +
                "amended by us. \"Processing,&rdquo; means using cookies on a computer/hand held " +
                "device or using or touching information in any way, including, " +
                "but not limited to, collecting, storing, deleting, using, " +
                "combining and disclosing information, all of which activities " +
                "will take place in the United States. If you reside outside " +
                "the United States your information will be transferred, " +
                "processed and stored there under United States privacy standards." +
                "</p>\n" +

                "<h4><em>How to Contact Us</em></h4>\n" +

                "<p>" +
                "If you have any questions or comments about this Privacy Notice, " +
                "or if you would like us to update information we have about you " +
                "or your preferences, please contact us by email at " +
                "<a href=\"mailto:privacy@lumora.example\">privacy@lumora.example</a>." +
                " You also may write to:" +
                "</p>\n" +

                "<h4>" +
                "Lumora Care, LLC., P.O. Box 1000, Sampletown, ST 00000, USA" +
                "</h4>\n" +

                "<p>&nbsp;</p>"));

        // Every button looked up here and further down receives a click listener, so each id must
        // exist in fragment_privacy. A null from any lookup makes its setOnClickListener call
        // throw, and the view is never returned.
        ImageButton bt1 = (ImageButton) rootView.findViewById(R.id.imageButton);
        // This button opens the menu held by MainActivity instead of changing fragments, so
        // tapping it adds nothing to the back stack.
        ImageButton menu = (ImageButton) rootView.findViewById(R.id.imgRightMenu);
        ImageButton bt3 = (ImageButton) rootView.findViewById(R.id.imageButton3);
        // bt4 is looked up with the first three buttons, but its listener is attached last. The
        // order of lookups and listener calls has no effect, because each button is a separate
        // view in the same inflated tree.
        ImageButton bt4 = (ImageButton) rootView.findViewById(R.id.imageButton4);

        // Each anonymous listener holds an implicit reference to this fragment instance but does
        // not use it. The listeners read MainActivity's static fields only when a click happens,
        // not when they are created.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity.menu is read at click time, so it only has to be assigned by the
                // moment the user taps this button, not when the view is built.
                MainActivity.menu.showMenu();
            }
        });
        // This and every navigation listener below follow one pattern: build a new destination
        // fragment, replace what R.id.Frame_Layout_main holds with it, record the transaction on
        // the back stack, then commit.
        bt1.setOnClickListener(new View.OnClickListener() {

            // Runs on the main thread when the button is tapped. The tapped view v is passed in
            // but never read.
            @Override
            public void onClick(View v) {
                // A fresh instance is made on every tap. Tapping twice before the first
                // transaction runs therefore queues two replacements and leaves two back stack
                // entries to press through.
                Fragment mFragment = new MyGuideMainFragment();
                // replace removes every fragment currently added to R.id.Frame_Layout_main, this
                // one included if it sits there, and then adds the new one. addToBackStack records
                // the transaction, so pressing Back reverses it and restores this fragment, which
                // calls onCreateView again. The name "guide" lets popBackStack find this entry by
                // name. commit schedules the transaction on the main thread instead of running it
                // at once, so the swap happens after onClick returns.
                MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, mFragment).addToBackStack("guide").commit();

            }
        });
        // bt2 is looked up here, between listener setups, but it reads from the same inflated tree
        // as the others, so moving the lookup changes nothing.
        ImageButton bt2 = (ImageButton) rootView.findViewById(R.id.imageButton2);
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value 1 is passed as is to RecipesSectoinFragment's constructor. What it
                // selects is decided inside that class, and this listener makes no other use of
                // it.
                Fragment mFragment = new RecipesSectoinFragment(1);
                // Same replace-and-record step as the guide button, with the back stack name
                // "recipe". Code that pops by name must use this exact string.
                MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, mFragment).addToBackStack("recipe").commit();

            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new shopping list fragment is built on each tap. Like the others it starts
                // from its own defaults rather than from anything on this screen.
                Fragment mFragment = new ShoppingListFragment();
                // Recorded under the name "shoplist". Back therefore undoes this swap and rebuilds
                // the privacy view through onCreateView.
                MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, mFragment).addToBackStack("shoplist").commit();

            }
        });
        // The meal plan and store buttons use the ids imageButton20 and imageButton21, so both ids
        // must be present in fragment_privacy as well.
        ImageButton btnmealplan = (ImageButton) rootView.findViewById(R.id.imageButton20);
        btnmealplan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MealPlanMain is built with no arguments and no state from this screen, so each
                // tap opens it in whatever initial state its own code sets up.
                Fragment mFragment = new MealPlanMain();
                // addToBackStack(null) still records the transaction, so Back undoes it, but the
                // entry has no name. A popBackStack call by name cannot target it. It can only be
                // popped in stack order or by the id that commit returns, which is not kept here.
                MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, mFragment).addToBackStack(null).commit();

            }
        });
        ImageButton btnstore = (ImageButton) rootView.findViewById(R.id.imageButton21);
        // Same pattern as the meal plan button: a new fragment on each tap and an unnamed back
        // stack entry.
        btnstore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // StoreFragment is built with no arguments, so nothing from the privacy screen
                // carries over to the store.
                Fragment mFragment = new StoreFragment();
                // With a null back stack name, Back still returns to this fragment, but name-based
                // pops skip over this entry as a target, exactly as with the meal plan entry
                // above.
                MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, mFragment).addToBackStack(null).commit();

            }
        });
        bt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new InsightsFragment is built on each tap. Repeated quick taps queue several
                // entries, just as with the other buttons.
                Fragment mFragment = new InsightsFragment();
                // Recorded under "inisghts", spelled as written. Any popBackStack by name must use
                // this exact string, because a different spelling matches nothing and that pop
                // then has no effect.
                MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, mFragment).addToBackStack("inisghts").commit();
            }
        });

        // Returns the unattached view. The fragment manager then adds it to the container and
        // keeps it until the fragment's view is destroyed, for example when one of the listeners
        // above replaces this fragment.
        return rootView;
    }
}
