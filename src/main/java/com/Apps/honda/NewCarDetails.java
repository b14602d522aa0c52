/*
 * Lets the user pick a city, car model, fuel type and variant from lists fetched one at a time
 * from a SOAP web service, then fetches the ex-showroom price for that choice and moves on with
 * either that price or a typed on-road price. Each picker click clears the picks that depend on
 * it, then starts a worker thread that calls one ksoap2 operation. The thread parses the raw
 * response into parallel name and id lists and posts a list dialog to the UI thread. The chosen
 * ids sit in shared fields that later requests send as parameters, so the picks must be made in
 * order: city, model, fuel, variant, Submit, then Next. Every resume reruns a login check through
 * Backgroundprocess, and a refused login clears the stored credentials and returns to the login
 * screen. Worker-thread failures reach the UI only through showRequestError.
 */
package com.Apps.honda;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.Apps.honda.bugtracking.ExceptionHandler;
import com.torvirel.background.Backgroundprocess;
import com.torvirel.managers.RController;
import com.torvirel.utils.RToastUtils;
import com.torvirel.utils.Theme;
import com.torvirel.utils.Util;
import com.torvirel.xmlmodels.Exshowroominfo;
import com.torvirel.xmlmodels.Fuelinfo;
import com.torvirel.xmlmodels.LoginModel;
import com.torvirel.xmlmodels.Modelinfo;
import com.torvirel.xmlmodels.Variantinfo;
import com.torvirel.xmlmodels.cityinfo;
import com.torvirel.xmlparsers.Cityxmlparsing;
import com.torvirel.xmlparsers.Exshowroomxmlparsing;
import com.torvirel.xmlparsers.Fuelxmlparsing;
import com.torvirel.xmlparsers.LoginXML;
import com.torvirel.xmlparsers.Modelxmlparsing;
import com.torvirel.xmlparsers.Variantxmlwebservice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;

/**
 * Implements the Backgroundprocess callback so that the login request started in onResume reports
 * back through onRequestCompleted.
 */
public class NewCarDetails extends Activity implements Backgroundprocess.CallbackInterface {

	public int selectedElement = 0;
	EditText getonroadprice;
	/**
	 * Holds the first non-metallic price of the last GetExShowroomPrice response; clickNext reads
	 * the button text rather than this field.
	 */
	public String exshowroomprice;
	/**
	 * onroadprice receives the first metallic price from the same response that fills
	 * exshowroomprice.
	 */
	private String onroadprice, price;
	RadioButton exshowroomRadio,no,onroadRadio;
	/**
	 * Set to "y" or "n" by radioyesno; clickNext asks the yes and no buttons directly.
	 */
	public String next;
	public Theme objTheme;
	/**
	 * One dialog shared by every request; each click replaces it, and both the success path and
	 * showRequestError dismiss whichever dialog is current.
	 */
	public ProgressDialog progress;
	/**
	 * Price area, shown only after Submit; a change of city, model or fuel hides it again, and so
	 * does a failed price request.
	 */
	LinearLayout calculation;
	TextView Note;

	RadioGroup groupprice,groupyesno;
	Button logout,back;
	RadioButton yes;
	private String selectedItem = "NA";
	/**
	 * The button text doubles as the selection: an empty text means nothing is chosen, and the
	 * later pickers and Submit test exactly that.
	 */
	Button City,NewCarModel,Fuel,Variant,submit,select_exprice,ex_showroomprice;

	/**
	 * Each SOAP action pairs by suffix with the OPERATION_NAME constant of the same number, and
	 * each picker uses one pair with the shared namespace.
	 */
	public final String SOAP_ACTION = "http://tempuri.org/GetActiveCities";
	public final String SOAP_ACTION1 = "http://tempuri.org/GetActiveModels";
	public final String SOAP_ACTION2 = "http://tempuri.org/GetActiveFuelType";
	public final String SOAP_ACTION3 = "http://tempuri.org/GetActiveVariants";
	public final String SOAP_ACTION4 = "http://tempuri.org/GetExShowroomPrice";

	public final String OPERATION_NAME = "GetActiveCities";
	public final String OPERATION_NAME1 = "GetActiveModels";
	public final String OPERATION_NAME2 = "GetActiveFuelType";
	public final String OPERATION_NAME3 = "GetActiveVariants";
	public final String OPERATION_NAME4 = "GetExShowroomPrice";

	public final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
	/**
	 * Taken from the dealerapp.url system property when it is set, otherwise from the built-in
	 * default address.
	 */
	public final String SOAP_ADDRESS = System.getProperty("dealerapp.url", "http://test.dealerapp.example/DealerApp.asmx");


	public String IpAddress;
	/**
	 * The ids are strings copied from the parsed responses and are sent as request properties
	 * declared as Integer.
	 */
	public String cityid,modelid,fuelid,variantid,cityname,modelname,variantname,fuelname;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the default handler for every thread, so an uncaught exception in a request
		// thread also reaches ExceptionHandler.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.newcardetails);
		calculation= (LinearLayout)findViewById(R.id.layout3);
		// Stays hidden until Submit has started a price request, so Next is not offered without a
		// price.
		calculation.setVisibility(View.GONE);

		City=(Button)findViewById(R.id.city_box);
		NewCarModel=(Button)findViewById(R.id.new_car_model_box);
		Fuel=(Button)findViewById(R.id.fuel_type_box);
		Variant=(Button)findViewById(R.id.variant_box);
		submit=(Button)findViewById(R.id.submit);
		ex_showroomprice = (Button)findViewById(R.id.ex_showroomprice_box);

		getonroadprice = (EditText) findViewById(R.id.onroad_price);
		groupprice = (RadioGroup) findViewById(R.id.radioGroup_price);
		exshowroomRadio = (RadioButton) findViewById(R.id.exshowroom_radio);
		onroadRadio = (RadioButton) findViewById(R.id.onroad_radio);

		groupyesno = (RadioGroup) findViewById(R.id.radioGroup_yesno);
		yes = (RadioButton) findViewById(R.id.yes_radio);
		no = (RadioButton) findViewById(R.id.no_radio);

		Note = (TextView) findViewById(R.id.note);

		City.setOnClickListener(Clickcity);
		NewCarModel.setOnClickListener(Clickcarmodel);
		Fuel.setOnClickListener(Clickfuel);
		Variant.setOnClickListener(Clickvariant);
		submit.setOnClickListener(Clicksubmit);

		logout=(Button) findViewById(R.id.logout);

		// Restores the city saved at an earlier Submit, id as well as name, so the model, fuel and
		// price requests can run without picking the city again.
		if (Theme.getstringvaluefromkey(this, "TCity").equals("Yes")) {
			cityid = Theme.getstringvaluefromkey(this, "TCityID");
			cityname =Theme.getstringvaluefromkey(this, "TCityName");
			City.setText(cityname);
		}

		// Logout asks for confirmation; only Yes resets step_one to "NA" and opens the login
		// screen, and No just closes the dialog.
		logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						NewCarDetails.this);

				// set title
				alertDialogBuilder.setIcon(R.drawable.ic_launcher);
				alertDialogBuilder.setTitle(R.string.app_name);
				alertDialogBuilder.setMessage("Do You Want to Logout ?");

				// set positive button: Yes message
				alertDialogBuilder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						RController.getInstance().getPreferencesManager().storeString(
								"step_one", "NA");
						RController.getInstance().getNavigationManager().startLoginActivity(NewCarDetails.this, NewCarDetails.this);
					}
				});

				// set negative button: No message
				alertDialogBuilder.setNegativeButton("No",
						new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						// Do nothing
					}
				});
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();

			}
		});

	}

	/**
	 * Receives the clicked radio button and writes to next only if that button is now checked, so
	 * a button being cleared changes nothing.
	 */
	public void radioyesno(View view) {

		boolean checked = ((RadioButton) view).isChecked();

		// Check which radio button was clicked
		switch (view.getId()) {
		case R.id.yes_radio:
			if (checked)
				next = "y";
			break;
		case R.id.no_radio:
			if (checked)
				next = "n";
			break;
		}
	}

	/**
	 * Reads the price from the button text by stripping the "₹ " prefix and the commas, for
	 * example "₹ 5,50,000" becomes "550000" and then 550000.0.
	 */
	public void clickNext(View v) {
		float price=0;
		String price1=ex_showroomprice.getText().toString().trim();
		String pric2 = price1.replaceAll("₹ ", "");
		String pric3 = pric2.replaceAll(",", "");
		price = Float.valueOf(pric3);
		Log.e("float price", String.valueOf(price));


		// The ex-showroom path stores String.valueOf of the parsed float, for example "550000.0",
		// while the on-road path stores the typed text as it was entered.
		if (exshowroomRadio.isChecked()) {
			String s = String.valueOf(price);
			RController.getInstance().getPreferencesManager().storeString("Price", s);
			// Yes goes to the existing-car details page and No to the new-car EMI page; if neither
			// is checked, nothing happens.
			if (yes.isChecked()) {
				RController.getInstance().getNavigationManager().ExistingCarDetailsPage(this, this);
			} else if (no.isChecked()) {
				RController.getInstance().getNavigationManager().EMINewCarPage(this, this);
			}


		} else if (onroadRadio.isChecked()) {

			// A blank on-road field is rejected with a toast before any number is parsed.
			if (getonroadprice.getText().toString().trim().equals("")) {
				RToastUtils.showToast( NewCarDetails.this,NewCarDetails.this, "Enter On Road Price");

			} else {
				// The on-road price must be at least the ex-showroom price: 500000 against 550000
				// gives a toast, while an exactly equal price is accepted.
				if (Float
						.valueOf(getonroadprice.getText().toString()
								.trim()) < price) {
					RToastUtils.showToast( NewCarDetails.this,NewCarDetails.this,"Enter Correct Onroad Price");
				} else {
					String s = getonroadprice.getText().toString().trim();
					Log.e("**ONROADPRICE", s);
					RController.getInstance().getPreferencesManager().storeString("Price", s);
					if (yes.isChecked()) {
						RController.getInstance().getNavigationManager().ExistingCarDetailsPage(this, this);
					} else if (no.isChecked()) {
						RController.getInstance().getNavigationManager().EMINewCarPage(this, this);
					}
				}
			}
		}
	}

	/**
	 * Picking a city clears the model, fuel and variant text, so each must be chosen again; the
	 * old id fields stay set but are overwritten when the user picks again.
	 */
	View.OnClickListener Clickcity = new View.OnClickListener() {

		public void onClick(View v) {
			calculation.setVisibility(View.GONE);
			NewCarModel.setText("");
			Fuel.setText("");
			Variant.setText("");

			// Offline, no request or progress dialog is started and only a toast is shown.
			boolean isconnected=Theme.isConnectingToInternet(NewCarDetails.this);
			
			
			if(isconnected)
			{
				// The dialog is shown before the thread starts, so every exit path of the thread
				// must dismiss it, either after the list dialog is shown or through
				// showRequestError.
				progress = ProgressDialog.show(NewCarDetails.this, "Loading", "Please wait...");				
				new Thread(new Runnable() {

					@Override
					public void run() {

						// GetActiveCities is called with no parameters.
						SoapObject request = new SoapObject(
								WSDL_TARGET_NAMESPACE, OPERATION_NAME);
						SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
								SoapEnvelope.VER11);

						envelope.encodingStyle = "http://www.w3.org/2001/12/soap-encoding";
						envelope.implicitTypes = false;
						// Makes ksoap2 serialize the request in the form a .NET service expects;
						// every request in this class uses the same envelope settings.
						envelope.dotNet = true;
						envelope.setOutputSoapObject(request);

						HttpTransportSE androidHttpTransport = new HttpTransportSE(
								SOAP_ADDRESS);

						try {
							// Only with debug on does ksoap2 fill responseDump with the raw
							// response text, which is what the parser reads; without it the parser
							// would get no text.
							androidHttpTransport.debug = true;
							androidHttpTransport.call(SOAP_ACTION, envelope);
							String responseResult = androidHttpTransport.responseDump;
							Cityxmlparsing c=new Cityxmlparsing();
							// Names and ids go into two lists in the same order, so the index the
							// dialog reports picks the matching id.
							final ArrayList<cityinfo> al=c.getNodesFromXml(responseResult);
							final ArrayList<String> cityArray = new ArrayList<String>();
							final ArrayList<String> cityidArray = new ArrayList<String>();

							for(int i=0;i<al.size();i++)
							{
								cityinfo cat=al.get(i);

								cityArray.add(cat.kcityName);
								cityidArray.add(cat.kcityId);
							}

							String [] cityName=cityArray.toArray(new String[]{});

							// The builder is filled in on the worker thread, but create and show
							// run on the UI thread through runOnUiThread.
							final AlertDialog.Builder builder = new AlertDialog.Builder(NewCarDetails.this);
							builder.setTitle("City");
							builder.setItems(cityName, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int item) {
									cityid=cityidArray.get(item);
									cityname=cityArray.get(item);
									City.setText(cityArray.get(item));

									// Saves the city in this activity's private preferences only
									// when no "text" value is stored yet, so later picks never
									// overwrite the first city saved there.
									String textvalue = getPreferences(Context.MODE_PRIVATE).getString("text", null);
									if (textvalue == null || textvalue.length() == 0)
									{	
										SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();
										editor.putString("textid",cityid);
										editor.putString("text",cityname);
										editor.commit();
									}
								}
							});
							runOnUiThread(new Runnable() {
								public void run() {
									AlertDialog alert = builder.create();
									alert.show();
									progress.dismiss();
								}
							});
						}catch (Exception e) {
							// Any failure in the call or in parsing dismisses the progress dialog
							// and shows an error, both on the UI thread.
							showRequestError("Unable to connect server", false);
						}

					}
				}).start();
				
			}else
			{
		
				Toast.makeText(NewCarDetails.this, "Internet is unavailable", Toast.LENGTH_SHORT).show();
			}



		}
	};
	
	/**
	 * The model picker needs a city; it clears fuel and variant, since both depend on the model.
	 */
	View.OnClickListener Clickcarmodel = new View.OnClickListener() {

		public void onClick(View v) {
			calculation.setVisibility(View.GONE);
			Fuel.setText("");
			Variant.setText("");
			if (City.getText().toString().trim().equals("")) {
				RToastUtils.showToast( NewCarDetails.this,NewCarDetails.this, "Select City");
			} else {

				boolean isconnected=Theme.isConnectingToInternet(NewCarDetails.this);
				if(isconnected)
				{
					progress = ProgressDialog.show(NewCarDetails.this, "Loading", "Please wait...");
					new Thread(new Runnable() {

						@Override
						public void run() {

							// GetActiveModels is sent without parameters, so the list does not
							// depend on the chosen city id.
							SoapObject request = new SoapObject(
									WSDL_TARGET_NAMESPACE, OPERATION_NAME1);
							SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
									SoapEnvelope.VER11);

							envelope.encodingStyle = "http://www.w3.org/2001/12/soap-encoding";
							envelope.implicitTypes = false;
							envelope.dotNet = true;
							envelope.setOutputSoapObject(request);

							HttpTransportSE androidHttpTransport = new HttpTransportSE(
									SOAP_ADDRESS);

							Object response;
							try {
								androidHttpTransport.debug = true;
								androidHttpTransport.call(SOAP_ACTION1, envelope);
								String responseResult = androidHttpTransport.responseDump;
								Modelxmlparsing c=new Modelxmlparsing();
								final ArrayList<Modelinfo> al=c.getNodesFromXml(responseResult);
								final ArrayList<String> modelArray = new ArrayList<String>();
								final ArrayList<String> modelidArray = new ArrayList<String>();
								for(int i=0;i<al.size();i++)
								{
									Modelinfo cat=al.get(i);
									modelArray.add(cat.kmodelName);
									modelidArray.add(cat.kmodelId);


								}
								String [] modelNames=modelArray.toArray(new String[]{});
								final AlertDialog.Builder builder = new AlertDialog.Builder(NewCarDetails.this);
								builder.setTitle("Model");
								builder.setItems(modelNames, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int item) {

										modelid=modelidArray.get(item);
										modelname=modelArray.get(item);
										NewCarModel.setText(modelArray.get(item));
										
									}
								});
								runOnUiThread(new Runnable() {
									public void run() {
										AlertDialog alert = builder.create();
										alert.show();
										progress.dismiss();
									}
								});
								// getResponse runs after the list dialog has been posted; if it
								// throws, the catch block also shows an error over that list.
								response = envelope.getResponse();
							} catch (Exception e) {
								response = e.toString();
								showRequestError("Unable to connect server", false);
							}
							response.toString();

						}
					}).start();

					
				}else
				{
			
					Toast.makeText(NewCarDetails.this, "Internet is unavailable", Toast.LENGTH_SHORT).show();
				}

			}
				
				
			
		}
	};
	
	/**
	 * The fuel picker needs a model and clears only the variant; its request sends the chosen
	 * modelid.
	 */
	View.OnClickListener Clickfuel = new View.OnClickListener() {

		public void onClick(View v) {
			calculation.setVisibility(View.GONE);
			Variant.setText("");
			if (NewCarModel.getText().toString().trim().equals("")) {
				RToastUtils.showToast( NewCarDetails.this,NewCarDetails.this, "Select New Car Model");
			} else {

				boolean isconnected=Theme.isConnectingToInternet(NewCarDetails.this);

				if(isconnected)
				{
					progress = ProgressDialog.show(NewCarDetails.this, "Loading", "Please wait...");
					new Thread(new Runnable() {

						@Override
						public void run() {

							SoapObject request = new SoapObject(
									WSDL_TARGET_NAMESPACE, OPERATION_NAME2);
							// The property name modelID must match the service parameter exactly;
							// the value is the id string, while the declared type is Integer.
							PropertyInfo modelid1 = new PropertyInfo();
							modelid1.setName("modelID");
							modelid1.setValue(modelid);
							modelid1.setType(Integer.class);
							request.addProperty(modelid1);

							SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
									SoapEnvelope.VER11);

							envelope.encodingStyle = "http://www.w3.org/2001/12/soap-encoding";
							envelope.implicitTypes = false;
							envelope.dotNet = true;
							envelope.setOutputSoapObject(request);

							HttpTransportSE androidHttpTransport = new HttpTransportSE(
									SOAP_ADDRESS);

							try {
								androidHttpTransport.debug = true;
								androidHttpTransport.call(SOAP_ACTION2, envelope);
								String responseResult = androidHttpTransport.responseDump;
								Fuelxmlparsing c=new Fuelxmlparsing();
								final ArrayList<Fuelinfo> al=c.getNodesFromXml(responseResult);
								final ArrayList<String> fuelArray = new ArrayList<String>();
								final ArrayList<String> fuelidArray = new ArrayList<String>();
								for(int i=0;i<al.size();i++)
								{
									Fuelinfo cat=al.get(i);
									fuelArray.add(cat.kfuelTypeName);
									fuelidArray.add(cat.kfuelTypeId);


								}
								String [] fuelNames=fuelArray.toArray(new String[]{});
								final AlertDialog.Builder builder = new AlertDialog.Builder(NewCarDetails.this);
								builder.setTitle("Fuel");
								builder.setItems(fuelNames, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int item) {

										fuelid=fuelidArray.get(item);
										fuelname=fuelArray.get(item);
										Fuel.setText(fuelname);

									}
								});
								runOnUiThread(new Runnable() {
									public void run() {
										AlertDialog alert = builder.create();
										alert.show();
										progress.dismiss();
									}
								});
								envelope.getResponse();
							} catch (Exception e) {
								showRequestError("Unable to connect server", false);
							}

						}
					}).start();


				}else
				{

					Toast.makeText(NewCarDetails.this, "Internet is unavailable", Toast.LENGTH_SHORT).show();
				}


			}
		}
	};
	
	/**
	 * Unlike the other pickers, this one neither hides the price area nor clears anything; it
	 * needs a fuel choice and sends both modelID and fuelID.
	 */
	View.OnClickListener Clickvariant = new View.OnClickListener() {

		public void onClick(View v) {

			if (Fuel.getText().toString().trim().equals("")) {
				RToastUtils.showToast( NewCarDetails.this,NewCarDetails.this, "Select Fuel Type");
			} else {

				boolean isconnected=Theme.isConnectingToInternet(NewCarDetails.this);

				if(isconnected)
				{
					progress = ProgressDialog.show(NewCarDetails.this, "Loading", "Please wait...");
					new Thread(new Runnable() {

						@Override
						public void run() {

							SoapObject request = new SoapObject(
									WSDL_TARGET_NAMESPACE, OPERATION_NAME3);
							PropertyInfo modelid1 = new PropertyInfo();
							modelid1.setName("modelID");
							modelid1.setValue(modelid);
							modelid1.setType(Integer.class);
							request.addProperty(modelid1);

							PropertyInfo fuelid1 = new PropertyInfo();
							fuelid1.setName("fuelID");
							fuelid1.setValue(fuelid);
							fuelid1.setType(Integer.class);
							request.addProperty(fuelid1);

							SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
									SoapEnvelope.VER11);

							envelope.encodingStyle = "http://www.w3.org/2001/12/soap-encoding";
							envelope.implicitTypes = false;
							envelope.dotNet = true;
							envelope.setOutputSoapObject(request);

							HttpTransportSE androidHttpTransport = new HttpTransportSE(
									SOAP_ADDRESS);

							Object response;
							try {
								androidHttpTransport.debug = true;
								androidHttpTransport.call(SOAP_ACTION3, envelope);
								String responseResult = androidHttpTransport.responseDump;
								Variantxmlwebservice c=new Variantxmlwebservice();
								final ArrayList<Variantinfo> al=c.getNodesFromXml(responseResult);
								final ArrayList<String> variantArray = new ArrayList<String>();
								final ArrayList<String> variantidArray = new ArrayList<String>();
								for(int i=0;i<al.size();i++)
								{
									Variantinfo cat=al.get(i);
									variantArray.add(cat.kVariantType);
									// A variant's id comes from kuniqueId, and Submit sends it as
									// variantId.
									variantidArray.add(cat.kuniqueId);


								}
								String [] variantNames=variantArray.toArray(new String[]{});
								final AlertDialog.Builder builder = new AlertDialog.Builder(NewCarDetails.this);
								builder.setTitle("Variant");
								builder.setItems(variantNames, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int item) {

										variantid=variantidArray.get(item);
										variantname=variantArray.get(item);
										Variant.setText(variantArray.get(item));

									}
								});
								runOnUiThread(new Runnable() {
									public void run() {
										AlertDialog alert = builder.create();
										alert.show();
										progress.dismiss();
									}
								});
								response = envelope.getResponse();
							} catch (Exception e) {
								response = e.toString();
								showRequestError("Unable to connect server", false);
							}
							response.toString();

						}
					}).start();

				}else
				{

					Toast.makeText(NewCarDetails.this, "Internet is unavailable", Toast.LENGTH_SHORT).show();
				}

			}
		}
	};
	
	/**
	 * Checks the picks in order (city, model, fuel, variant) and shows a toast for the first one
	 * that is empty, so only one message appears per click.
	 */
	View.OnClickListener Clicksubmit = new View.OnClickListener() {

		public void onClick(View v) {

			if (City.getText().toString().trim().equals("")) {
				RToastUtils.showToast( NewCarDetails.this,NewCarDetails.this, "Select City");
			} else if (NewCarModel.getText().toString().trim().equals("")) {
				RToastUtils.showToast( NewCarDetails.this,NewCarDetails.this, "Select New Car Model");
			} else if (Fuel.getText().toString().trim().equals("")) {
				RToastUtils.showToast( NewCarDetails.this,NewCarDetails.this, "Select Fuel Type");
			} else if (Variant.getText().toString().trim().equals("")) {
				RToastUtils.showToast( NewCarDetails.this,NewCarDetails.this, "Select Variant");
			} else {

				// The model name is stored trimmed for later screens.
				RController.getInstance().getPreferencesManager().storeString(
						"newcarmodel", NewCarModel.getText().toString().trim());
				
				// The city is saved only while TCity is "No", so once set it stays until a refused
				// login in onRequestCompleted resets TCity to "No".
				if (Theme.getstringvaluefromkey(NewCarDetails.this,
						"TCity").equals("No")) {

					Theme.setvalueAgainstKey(NewCarDetails.this,
							"TCity", "Yes");
					Theme.setvalueAgainstKey(NewCarDetails.this,
							"TCityID", cityid);
					Theme.setvalueAgainstKey(NewCarDetails.this,
							"TCityName", cityname);
				}

				// The price area is shown before the response arrives; if the request fails or
				// returns no price, showRequestError with true hides it again.
				calculation.setVisibility(View.VISIBLE);

					progress = ProgressDialog.show(NewCarDetails.this, "Loading", "Please wait...");

					new Thread(new Runnable() {

						@Override
						public void run() {

							SoapObject request = new SoapObject(
									WSDL_TARGET_NAMESPACE, OPERATION_NAME4);

							// These property names use a lower-case "d" (cityId, modelId,
							// variantId), unlike the modelID and fuelID of the fuel and variant
							// requests; each name has to match its own operation.
							PropertyInfo cityid1 = new PropertyInfo();
							cityid1.setName("cityId");
							cityid1.setValue(cityid);
							cityid1.setType(Integer.class);
							request.addProperty(cityid1);

							PropertyInfo modelid1 = new PropertyInfo();
							modelid1.setName("modelId");
							modelid1.setValue(modelid);
							modelid1.setType(Integer.class);
							request.addProperty(modelid1);

							PropertyInfo variantid1 = new PropertyInfo();
							variantid1.setName("variantId");
							variantid1.setValue(variantid);
							variantid1.setType(Integer.class);
							request.addProperty(variantid1);

							System.out.println(cityid+" "+modelid+" "+variantid);

							SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
									SoapEnvelope.VER11);

							envelope.encodingStyle = "http://www.w3.org/2001/12/soap-encoding";
							envelope.implicitTypes = false;
							envelope.dotNet = true;
							envelope.setOutputSoapObject(request);

							HttpTransportSE androidHttpTransport = new HttpTransportSE(
									SOAP_ADDRESS);

							Object response;
							try {
								androidHttpTransport.debug = true;
								androidHttpTransport.call(SOAP_ACTION4, envelope);
								String responseResult = androidHttpTransport.responseDump;
								Exshowroomxmlparsing c = new Exshowroomxmlparsing();
								// Only the first entry of the parsed list is used; any other
								// entries are ignored.
								final ArrayList<Exshowroominfo> al = c.getNodesFromXml(responseResult);
								final ArrayList<String> priceArray = new ArrayList<String>();
								final ArrayList<String> metallicPriceArray = new ArrayList<String>();
								for (int i = 0; i < al.size(); i++) {
									Exshowroominfo cat = al.get(i);
									priceArray.add(cat.knonMettalicPrice);
									metallicPriceArray.add(cat.kmettalicPrice);


								}
								final String[] prices = priceArray.toArray(new String[]{});
								final String[] metallicPrices = metallicPriceArray.toArray(new String[]{});


								runOnUiThread(new Runnable() {
									public void run() {
										// An empty price list hides the price area and shows
										// "Price not available"; showRequestError also dismisses
										// the progress dialog, so this return leaves nothing open.
										if (prices.length == 0) {
											showRequestError("Price not available", true);
											return;
										}
										// The non-metallic price goes to the price button, which
										// clickNext later parses, and the metallic price goes to
										// the note.
										ex_showroomprice.setText(prices[0]);
										Note.setText(metallicPrices[0]);
										Log.e("exshow", metallicPrices[0]);
										Log.e("getonroad", metallicPrices[0]);
										exshowroomprice = prices[0];
										onroadprice = metallicPrices[0];
										ex_showroomprice.setText(exshowroomprice);
										Log.e("priceExshow", "" + exshowroomprice);
										Calendar c = Calendar.getInstance();
										SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
										String formattedDate = df.format(c.getTime());


										SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(NewCarDetails.this);
										final String dealerid = sharedPreferences.getString("dealercodevalue", "");
										final String consultantname = sharedPreferences.getString("salesconsultantname", "");
										final String consultanntmbnumber = sharedPreferences.getString("salesconsultantmobilenumber", "");

										TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
										try {
											final String tieid = tm.getSimSerialNumber();
										} catch (SecurityException e) {
											// without the phone permission there is no SIM number
											e.printStackTrace();
										}

										// The progress dialog closes only after the price fields
										// and the button text have been set.
										progress.dismiss();

										return;
									}
								});
								response = envelope.getResponse();
							} catch (Exception e) {
								response = e.toString();
								// A network or parsing failure also passes true, so the price area
								// shown at Submit is hidden again.
								showRequestError("Unable to connect server", true);
							}
							response.toString();

						}
					}).start();
			}
		}
	};

	/**
	 * Back opens an exit prompt and returns true so the key is consumed; every other key goes to
	 * the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					NewCarDetails.this);

			// set title
			alertDialogBuilder.setIcon(R.drawable.ic_launcher);
			alertDialogBuilder.setTitle(R.string.app_name);
			alertDialogBuilder.setMessage("Do You Want to Exit ?");

			// set positive button: Yes message
			alertDialogBuilder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int id) {
					// Yes launches the home screen as a new task rather than calling finish, so
					// this activity stays in its task behind the home screen.
					Intent in = new Intent(Intent.ACTION_MAIN);
					in.addCategory(Intent.CATEGORY_HOME);
					in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(in);
				}
			});

			// set negative button: No message
			alertDialogBuilder.setNegativeButton("No",
					new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					// Do nothing
				}
			});
			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Every time the activity comes to the foreground, including right after onCreate, the stored
	 * credentials are checked again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		startLoginService();

	}

	/**
	 * A null parser counts as a failed request and shows an error; otherwise any entry whose
	 * status is not exactly "TRUE" logs the user out, while an empty list does nothing.
	 */
	@Override
	public void onRequestCompleted(XmlPullParser parser) {
		Log.d("Result ", parser + "");
		Theme.progressDialogDismiss();
		if (parser != null) {
			LoginXML loginParser = new LoginXML(parser);
			List<LoginModel> loginDetailsList = loginParser
					.getLoginDetailsList();
			if (loginDetailsList.size() > 0) {
				for (int i = 0; i < loginDetailsList.size(); i++) {
					if (!loginDetailsList.get(i).getLoginStatus()
							.equals("TRUE")) {

						// Clearing step_one, TCity and the stored user name and password means the
						// next session starts with no saved city and must log in again.
						RController.getInstance().getPreferencesManager()
						.storeString("step_one", "");

						Theme.setvalueAgainstKey(this,
								"TCity",
								"No");
						Theme.setvalueAgainstKey(this,
								"TUserName",
								"");
						Theme.setvalueAgainstKey(this,
								"TPassword",
								"");

						RController.getInstance().getNavigationManager().startLoginActivity(this, this);

					}
				}
			}
		} else {

			String errorMessage = "Unable to connect server";
			ShowErrorAlertDialog(errorMessage);

		}
	}


	/**
	 * Holds the last error dialog; each call to ShowErrorAlertDialog replaces it with a new one.
	 */
	private AlertDialog alert;

	/**
	 * Closes the loading dialog of a request that failed and says so; a price that failed also
	 * hides the price area, so that Next has no missing price to read.
	 */
	private void showRequestError(final String errorMessage, final boolean priceFailed) {
		// Worker threads call this method, so all view and dialog work is posted to the UI thread;
		// progress is always set before any thread starts.
		runOnUiThread(new Runnable() {
			public void run() {
				if (priceFailed)
					calculation.setVisibility(View.GONE);
				progress.dismiss();
				ShowErrorAlertDialog(errorMessage);
			}
		});
	}

	private void ShowErrorAlertDialog(String errorMessage) {

		alert = new AlertDialog.Builder(this)
		.setTitle("Error Status").setMessage(errorMessage)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		}).create();

		alert.show();
	}
	/**
	 * Shows Theme's own progress dialog, which onRequestCompleted dismisses, then posts the login
	 * parameters to the URL that Util builds for "mobile_login_api".
	 */
	private void startLoginService() {
		Theme.progressDialogShow(this);
		Util u = new Util();
		u.setBaseServerUrl("mobile_login_api");
		String serviceurl = u.getServerUrl();
		Backgroundprocess bgprocess = new Backgroundprocess(this, serviceurl,
				true);
		bgprocess.execute(requestLoginParams());

	}


	/**
	 * Sends the stored TUserName and TPassword values as dealercode and dealerpass; after a
	 * refused login both are empty strings.
	 */
	private List<BasicNameValuePair> requestLoginParams() {

		List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();

		param.add(new BasicNameValuePair("dealercode",
				Theme.getstringvaluefromkey(this,
						"TUserName")));
		param.add(new BasicNameValuePair("dealerpass",
				Theme.getstringvaluefromkey(this,
						"TPassword")));

		return param;

	}

}
