/*
 * Shows and edits the Scoreloop session user's login and email inside a LinearLayout. init must
 * run after the child views exist, because it looks them up by id and wires the single button. The
 * button first loads the current user, and only after one successful load does it switch to
 * submitting the edited details. Each request saves the session user's values first, and on
 * failure they are restored once a load has succeeded. loadingType records which request is
 * running, so the shared observer knows whether success completes the initial load.
 */
package net.zennenex.lib.highscore;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.controller.UserControllerObserver;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import net.zennenex.lib.R;

public class ScoreloopProfileView extends LinearLayout
{
	private enum LoadingType { NONE, INITIAL, UPLOAD };
	
    private LoadingType loadingType;
    private Button      update_button;
    private EditText    login_edit;
    private EditText	email_edit;
    /**
     * Decides whether the button loads or uploads; set only by a successful INITIAL request.
     */
    private boolean     initial_download_done = false;
    private String      old_login;
    private String      old_email;
    private Context     context;
    private ImageView   imageView;

    public ScoreloopProfileView(Context ctx, AttributeSet as)
    {
        super(ctx, as);
        context = ctx;
    }

    public void init()
    {
        update_button = (Button)findViewById(R.id.button_update);
        login_edit =    (EditText)findViewById(R.id.login_edit);
        email_edit =    (EditText)findViewById(R.id.email_edit);

        TextView text = (TextView)findViewById(R.id.sl_text);
        text.setTextColor(Color.BLACK);
        text.setText(Html.fromHtml("You can optionally enter your details below to register with <b>Scoreloop</b>:"));

        TextView link_text = (TextView)findViewById(R.id.sl_text_link);
        link_text.setTextColor(Color.BLACK);
        link_text.setText(Html.fromHtml("<b>http://community.scoreloop.com</b>"));
        Linkify.addLinks(link_text, Linkify.WEB_URLS);

        update_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (initial_download_done)
                    save_new_data();
                else
                    download_current_data();
            }
        });

        // start animation
        imageView = (ImageView)this.findViewById(R.id.progress_indicator);
        if (imageView != null) {
            // The progress indicator's background is expected to be an AnimationDrawable, or this
            // cast fails.
            AnimationDrawable frameAnimation = (AnimationDrawable)imageView.getBackground();
            frameAnimation.start();
        }

		SharedPreferences prefs = context.getSharedPreferences("BREAKER_PREFS", Context.MODE_PRIVATE);
	    // Automatic loading runs unless global_enabled is false in these preferences; a missing
	    // key counts as true.
	    if (prefs.getBoolean("global_enabled", true))
	         download_current_data();
    }

    public void download_current_data()
    {
        // Once the initial load has succeeded this does nothing, so only the first success
        // matters.
        if (initial_download_done == false) {
            blockUI(true);
            backup_current_data();
            loadingType = LoadingType.INITIAL;
            UserController userController = new UserController(new UserUpdateObserver());
            userController.loadUser(); // load
        }
    }

    public void save_new_data()
    {
        blockUI(true);
        backup_current_data();

        // The trimmed values are written back to the fields so the user sees what is submitted.
        String login = login_edit.getText().toString().trim();	//remove surrounding whitespace
        String email = email_edit.getText().toString().trim();
        login_edit.setText(login);
        email_edit.setText(email);
        loadingType = LoadingType.UPLOAD;
        // The session user is changed before the request, so a failure relies on the backup to
        // restore it.
        User user = Session.getCurrentSession().getUser();
        user.setLogin(login);								//set new username
        user.setEmailAddress(email);
        UserController userController = new UserController(new UserUpdateObserver());
        userController.submitUser(); // upload
    }
    
    private void backup_current_data()
    {
    	User user = Session.getCurrentSession().getUser();
        old_login = user.getLogin();
        old_email = user.getEmailAddress();
    }
    
    private void reset_to_backup()
    {
    	User user = Session.getCurrentSession().getUser();
        user.setLogin(old_login);								//restore old username
        user.setEmailAddress(old_email);
    }

    private void onErrorUpdateUIAndResetData(String message)
    {
        // An empty message skips the toast, which the observer uses for a silent failed load.
        if (!message.equals(""))
            Toast.makeText(context, "Error: " + message, Toast.LENGTH_SHORT).show();
        // Before any successful load there is nothing confirmed to return to, so the session user
        // is left as is.
        if (initial_download_done)
            reset_to_backup();
        update_display();
    }

    private void update_display()
    {
        blockUI(false);
        loadingType = LoadingType.NONE;
        User user = Session.getCurrentSession().getUser();
        // Reloading the fields from the session user drops unsent edits after a failure, or shows
        // fresh data after a success.
        login_edit.setText(user.getLogin());
        email_edit.setText(user.getEmailAddress());
        if (!initial_download_done)
            update_button.setText("Retry Download");
        else
            update_button.setText("Update");
    }

    private void blockUI(boolean flg)
    {
    	// While a request runs, the form cannot be edited and the button cannot start another
    	// request.
    	update_button.setEnabled(!flg);
    	login_edit.setEnabled(!flg);
    	email_edit.setEnabled(!flg);
    	if (imageView != null) {
    		if (flg)
    			imageView.setVisibility(VISIBLE);
    		else
    			imageView.setVisibility(INVISIBLE);
    	}
    }
    
    private class UserUpdateObserver implements UserControllerObserver
    {
        public void requestControllerDidFail(RequestController req_controller, Exception exception)
        {
            // A failed initial load shows no toast; the button then reads Retry Download.
            if (initial_download_done == false)
                onErrorUpdateUIAndResetData("");
            else
                onErrorUpdateUIAndResetData("Error saving details, please try again");
        }
		@Override
		public void requestControllerDidReceiveResponse(
				RequestController req_controller) 
		{
	        // A successful UPLOAD leaves initial_download_done as it was, which is already true.
	        if (loadingType == LoadingType.INITIAL)
	            initial_download_done = true;
	        update_display();
		}

		@Override
		public void userControllerDidFailOnEmailAlreadyTaken(
				UserController req_controller) 
		{
	        onErrorUpdateUIAndResetData("Email Already Taken");
		}
		@Override
		public void userControllerDidFailOnInvalidEmailFormat(
				UserController req_controller)
		{
	        onErrorUpdateUIAndResetData("Invalid Email");
		}
		@Override
		public void userControllerDidFailOnUsernameAlreadyTaken(
				UserController req_controller) 
		{
	        onErrorUpdateUIAndResetData("Username Already Taken");
		};
    }    
}
