/*
 * Dialog for entering and storing an API key, with a sign-up form offered as an alternative. Both
 * constructors set the title mode from the flag and then call initView, which pre-fills the key
 * from shared preferences. OK saves the key field under API_KEY and, in the wizard flow, can
 * insert a pending keyword before opening Home. The sign-up button checks the form, and doSignUp
 * then fetches an XML reply in the background. A successful reply switches back to the key panel
 * with the returned key filled in.
 */
package com.velrirel.swiftsms2web;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velrirel.util.NetworkStatus;
import com.velrirel.util.S2WUtil;
import com.velrirel.util.SharedPrefUtils;
import com.velrirel.util.XMLFunctions;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CustomizeDialog extends Dialog implements View.OnClickListener{
	private TextView tvSignup;
	private Button btnOk, btnSignup;
	private Context ctx;
	private SharedPrefUtils settings;
	private EditText etApiKey, etEmail, etPass,etConPass;
	private TextView tvAlertTxt,tvErTxt;
	private Intent intent;
	private String flag;
	private LinearLayout llAPI, llSignup;
	/**
	 * Stays empty for the two-argument constructor, so OK in the wizard flow then only opens Home.
	 */
	private String keyword="";
	private String apiKey;
	private String msg;
	
	public CustomizeDialog(Context context,String flag) {
		super(context);
		this.ctx = context;
		this.flag = flag;
		if(flag.equalsIgnoreCase("activity")){
			// requestWindowFeature has to be called before setContentView below, because Android
			// rejects it once content has been added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		else if(flag.equalsIgnoreCase("wizard")){
			// When FORWARD_ALL is selected the wizard has two steps, so this dialog is step 2;
			// otherwise it is step 3 of 3.
			if(MyOptionMenu.RADIO_FORWARD_TYPE.equalsIgnoreCase(MyOptionMenu.FORWARD_ALL)){
				setTitle("Add API_KEY- Step 2 of 2");
			}else{
				setTitle("Add API_KEY- Step 3 of 3");
			}
		}
		setContentView(R.layout.api_dialog);
		getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		initView();
	}
	
	/**
	 * Same as the first constructor, but also keeps a keyword for OK to insert when the dialog is
	 * finished in wizard mode.
	 */
	public CustomizeDialog(Context context,String flag,String keyword) {
		super(context);
		this.ctx = context;
		this.flag = flag;
		this.keyword=keyword;
		if(flag.equalsIgnoreCase("activity")){
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		else if(flag.equalsIgnoreCase("wizard")){
			if(MyOptionMenu.RADIO_FORWARD_TYPE.equalsIgnoreCase(MyOptionMenu.FORWARD_ALL)){
				setTitle("Add API_KEY- Step 2 of 2");
			}else{
				setTitle("Add API_KEY- Step 3 of 3");
			}
		}
		setContentView(R.layout.api_dialog);
		getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		initView();
	}
	
	public void initView(){
		settings = new SharedPrefUtils(ctx);
		llSignup = (LinearLayout)findViewById(R.id.ll_signup);
		tvSignup = (TextView)findViewById(R.id.signupText);
		tvAlertTxt = (TextView)findViewById(R.id.alertTxt);
		etApiKey = (EditText)findViewById(R.id.api_key);
		llAPI = (LinearLayout)findViewById(R.id.ll_api);
		btnSignup = (Button)findViewById(R.id.signupBtn);
		etEmail = (EditText)findViewById(R.id.email);
		etPass = (EditText)findViewById(R.id.pass);
		etConPass = (EditText)findViewById(R.id.cpass);
		tvErTxt = (TextView)findViewById(R.id.errorText);
		btnOk = (Button)findViewById(R.id.ok);
		
		if(flag.equalsIgnoreCase("wizard")){
			btnOk.setText("Finish");	
		}
		String text1 = "<font color='#DAA520'>Enter API_KEY or click here to </font>";
		String text2 = "<font color='#99CC00' style='bold'><b>SIGN UP</b></font>";
		tvSignup.setText(Html.fromHtml(text1+text2));
		
		// Shows the stored key, if there is one, so OK saves it back unchanged unless it is
		// edited.
		etApiKey.setText(settings.getPref("API_KEY"));


		tvSignup.setOnClickListener(this);
		btnSignup.setOnClickListener(this);
		btnOk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String email = etEmail.getText().toString();
		String pass = etPass.getText().toString();
		String cPass = etConPass.getText().toString();

		// Tapping the sign-up text swaps panels: the key entry is hidden and the sign-up form is
		// shown.
		if(v.getId() == R.id.signupText){
			String text1 = "<font color='#DAA520'>Enter <font color='#99CC00' style='bold'><b>SIGN UP</b></font> Details</font>";
			tvSignup.setText(Html.fromHtml(text1));
			llAPI.setVisibility(View.GONE);
			llSignup.setVisibility(View.VISIBLE);
		}
		else if(v.getId() == R.id.ok){
			String apiKeyVl = etApiKey.getText().toString();
			// The field is stored exactly as typed, so an empty field stores an empty key.
			settings.setPref("API_KEY", apiKeyVl);
			dismiss();
			if(flag.equalsIgnoreCase("wizard")){
				if(keyword.equalsIgnoreCase("")){
					intent = new Intent(ctx, Home.class);
					ctx.startActivity(intent);
				}else{
					// Uses Home's static insert with the enabled state set to true before opening
					// Home.
					Home.insertKeyword(keyword,true);
					intent = new Intent(ctx, Home.class);
					ctx.startActivity(intent);
				}
			}
		}
		else if(v.getId() == R.id.signupBtn){

			tvErTxt.setText("");
			if(email.equals("") || pass.equals("") || cPass.equals("")){
				tvErTxt.setVisibility(View.VISIBLE);
				tvErTxt.setText("* All fields are mendatory to Sign Up!");
			}
			else if(!S2WUtil.isValidEmail(email)){
				tvErTxt.setVisibility(View.VISIBLE);
				tvErTxt.setText("* Please enter valid Email Address");
			}
			else if(pass.length() < 4){
				tvErTxt.setVisibility(View.VISIBLE);
				tvErTxt.setText("* Password should be minimum of 4 characters.");
			}
			else if(!cPass.equals(pass)){
				tvErTxt.setVisibility(View.VISIBLE);
				tvErTxt.setText("* Confirm Password should be same as Password");
			}
			else if(!NetworkStatus.isNetworkAvailable(ctx)){
				Toast.makeText(getContext(), "Check data connection.", Toast.LENGTH_SHORT).show();
			}else{
				doSignUp(email,pass);
			}
		}
	}
	/**
	 * Written by the background task's completion handler and keeps the last reply's value until
	 * another reply overwrites it.
	 */
	String status="";
	// Runs the signup request in the background; the returned status is the value before the request completes
	private String doSignUp(String email, String pass){
		// Uri.encode percent-escapes the email and password, so characters such as & or + cannot
		// split the query string.
		String url = "https://api.vendor.example/my/api/signup.php?email=" + Uri.encode(email) + "&pass=" + Uri.encode(pass);
		AsyncTask<String, Void, String>task= new AsyncTask<String, Void, String>(){
			ProgressDialog mDialog=null;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mDialog = new ProgressDialog(ctx);
				// The progress dialog can be cancelled, and setContentView after show replaces its
				// content with just a spinner.
				mDialog.setCancelable(true);
				mDialog.setMessage("Loading...");
				mDialog.show();
				mDialog.setContentView(new ProgressBar(ctx),
						new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
			}

			@Override
			protected String doInBackground(String... params) {
				// The reply is trimmed, so surrounding whitespace is removed before it is parsed
				// or compared with the empty string.
				return XMLFunctions.sendUID(params[0]).trim();
			}
			@Override
			protected void onPostExecute(String xml) {
				super.onPostExecute(xml);
				mDialog.dismiss();
				// An empty reply skips parsing and sets status to "", which leads to the
				// connection error toast.
				if(!xml.equalsIgnoreCase(null) && !xml.equalsIgnoreCase("")){
					Document doc = XMLFunctions.XMLfromString(xml);

					Node root = doc.getDocumentElement();
					NodeList nodes = root.getChildNodes();
					// Walks the root element's direct children and keeps the text of those named
					// status, api or message, matched without regard to case. Other nodes are
					// ignored.
					for(int i =0;i<nodes.getLength(); i++){
						Node node = nodes.item(i);
						String key = node.getNodeName();
						String value =node.getTextContent();
						// Logs every key and value, with the api value masked.
						System.out.println("KEY: "+key+" VALUE: "+(key.equalsIgnoreCase("api") ? "***" : value));

						if(key.equalsIgnoreCase("status")){
							status= value;
						}
						if(key.equalsIgnoreCase("api")){
							apiKey= value;
						}
						if(key.equalsIgnoreCase("message")){
							msg= value;
						}
					}

				}else{
					status="";
				}


				// Status "" shows a connection toast, "0" shows the server message in the error
				// text, and "1" shows the returned key and note. Any other value changes nothing.
				if(status.equalsIgnoreCase("")){
					Toast.makeText(getContext(), "Cann't connect to server!", Toast.LENGTH_SHORT).show();
				}else if(status.equalsIgnoreCase("0")){

					tvErTxt.setVisibility(View.VISIBLE);
					tvErTxt.setText("*"+msg);

				}else if(status.equalsIgnoreCase("1")){

					llSignup.setVisibility(View.GONE);
					tvErTxt.setVisibility(View.GONE);
					llAPI.setVisibility(View.VISIBLE);
					etApiKey.setText(apiKey);
					tvAlertTxt.setVisibility(View.VISIBLE);
					tvAlertTxt.setText("NOTE: "+msg);
				}
			}
		};
		// The URL becomes params[0] in doInBackground.
		task.execute(url);
		return status;
	}

}
