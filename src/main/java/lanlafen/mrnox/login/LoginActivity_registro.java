/*
 * Drives a user registration screen. onCreate rebuilds the shared Aplicacion_sinactivity object
 * from the JSON extra "aplicacion", binds the form and sets click handlers for city, sex, birth
 * date and profile picture. Those handlers fill ciudadSeleccionada, sexoSeleccionado, the
 * añosel/messel/diasel date fields and, after a gallery pick, foto, file and subirImagen. The
 * submit button validates the form and calls app.registrarUsuario with these values. On success it
 * either uploads the picture through UploadFileTask or opens LoginActivity_usuario at once, and
 * both paths finish this activity.
 */
package lanlafen.mrnox.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

import lanlafen.mrnox.R;
import lanlafen.mrnox.adapter.NavigationAdapter;
import lanlafen.mrnox.analytics.AnalyticsApp;
import lanlafen.mrnox.circulo.RoundedImageView;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.PhotoUtils;

@SuppressLint("NewApi")
public class LoginActivity_registro extends Activity{

	NavigationAdapter NavAdapter;
	private Button botonConectar;
	Aplicacion_sinactivity app;
	private Boolean isConectado=false;
	private EditText txtNombre;
	private EditText txtApellidos;
	private EditText txtEmail;
	private EditText txtNombreUsuario;
	private EditText txtPassword;
	private EditText txtPassword1;
	private Button cmdCiudad;
	private Button cmdSexo;
	private Button cmdFechanacimiento;
	/**
	 * -1 means no city chosen yet, and the submit check rejects it; after a pick it holds the
	 * city's id from getId(), not its position in the list.
	 */
	private int ciudadSeleccionada=-1;
	/**
	 * 0 means not chosen; the sex dialog sets 1 for the first item and 2 for the second, and the
	 * value is passed to registrarUsuario as is.
	 */
	private int sexoSeleccionado=0;
	private ArrayAdapter<CharSequence> adapterCiudades;
	private RoundedImageView imgPerfil;
	/**
	 * Becomes true only after a gallery pick succeeds in onActivityResult, and decides whether a
	 * successful registration uploads the picture before moving on.
	 */
	private boolean subirImagen=false;
	/**
	 * Request code for the picker started by dialogPhoto; onActivityResult acts only when this
	 * code comes back with RESULT_OK.
	 */
	private int SELECT_IMAGE=237487;
	/**
	 * The birth date parts stay 0 until the date picker fires; messel is zero-based like Calendar
	 * months.
	 */
	private int messel;
	private int añosel;
    private int diasel;
    private Bitmap bitmap;
    private AlertDialog _photoDialog;
    /**
     * actividad is set at the very start of onCreate and activity later in it; both refer to this
     * activity and serve as Context for dialogs, Toasts and resources.
     */
    private Activity actividad;
    private Activity activity;
    private Uri mImageUri;
    private File file;
    
    private Uri output;
    
    /**
     * Request codes given to the camera and gallery choices in getPhotoDialog.
     */
    private static final int ACTIVITY_SELECT_FROM_CAMERA = 1040;
	private static final int ACTIVITY_SELECT_IMAGE = 1020;
	
	private Typeface tf;
    
    
	/**
	 * Rebuilds the adapter with a prompt entry first and then each city name in list order, so
	 * city i of getListaCiudades ends up at adapter position i+1.
	 */
	private void cargarListaCiudades() {
		
		adapterCiudades.clear();
		adapterCiudades.add("Elige la ciudad que te interesa");
		
		
		for(int con=0;con<app.getListaCiudades().size();con++)
		{
			adapterCiudades.add(app.getListaCiudades().get(con).getCiudad());
		}

	}
	
	/**
	 * Sends the file held in the file field, not the imag argument, as the multipart part "fotoUp"
	 * to the URL in R.string.url_webservices_imagenes. The response is ignored, and the connection
	 * manager is shut down only if execute returns without throwing.
	 */
	private void uploadFoto(String imag) {
        
        HttpClient httpclient = new DefaultHttpClient();

        httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

        HttpPost httppost = new HttpPost(activity.getResources().getString(R.string.url_webservices_imagenes));
        MultipartEntity mpEntity = new MultipartEntity();
        ContentBody foto = new FileBody(file, "image/jpeg");
        mpEntity.addPart("fotoUp", foto);
        httppost.setEntity(mpEntity);
        try {
            httpclient.execute(httppost);
            httpclient.getConnectionManager().shutdown();
        } catch (ClientProtocolException e) {
        	e.printStackTrace();
        } catch (IOException e) {
        	e.printStackTrace();
        }
    } 
	
    /**
     * Builds the camera-or-gallery chooser on first call and returns the cached instance
     * afterwards, so the listeners are created once.
     */
    private AlertDialog getPhotoDialog() {
        if (_photoDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Seleccione la imagen de perfil");
                builder.setPositiveButton("Desde la camara",
                                new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                        int which) {
                                                // open camera
                                                Intent intent = new Intent(
                                                                MediaStore.ACTION_IMAGE_CAPTURE);
                                                File photo = null;
                                                try {
                                                        // A temporary file is created only to get a unique
                                                        // path; deleting it right after leaves the path free
                                                        // for the camera app, which receives it through
                                                        // EXTRA_OUTPUT and mImageUri.
                                                        photo = PhotoUtils
                                                                        .createTemporaryFile(
                                                                                        "picture",
                                                                                        ".jpg",
                                                                                        LoginActivity_registro.this);
                                                        photo.delete();
                                                } catch (Exception e) {
                                                        Log.v(getClass()
                                                                        .getSimpleName(),
                                                                        "Can't create file to take picture!");
                                                }
                                                mImageUri = Uri.fromFile(photo);
                                                intent.putExtra(
                                                                MediaStore.EXTRA_OUTPUT,
                                                                mImageUri);
                                                startActivityForResult(intent,
                                                                ACTIVITY_SELECT_FROM_CAMERA);
                                        }
                                });
                builder.setNegativeButton("Desde la galeria",
                                new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                        int which) {
                                                Intent galleryIntent = new Intent(
                                                                Intent.ACTION_GET_CONTENT);
                                                galleryIntent.setType("image/*");
                                                startActivityForResult(galleryIntent,
                                                                ACTIVITY_SELECT_IMAGE);
                                        }
                                });
                _photoDialog = builder.create();
        }
        return _photoDialog;
}
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    try{
		    if (requestCode==SELECT_IMAGE&&resultCode==Activity.RESULT_OK){
		            Uri selectedImage = data.getData();
           
		            // foto must be a real filesystem path because UploadFileTask later reads it
		            // with BitmapFactory.decodeFile.
		            foto=getRealPathFromURI(actividad, selectedImage);
		            imgPerfil.setImageURI(selectedImage);
		            file=new File(foto);
		            subirImagen=true;
		    }
	    }
	    catch(Exception e)
	    {
	    	
	    }
	}

	/**
	 * Serializes the whole object with Gson; cargarAplicacionParaIntent is the matching reader for
	 * the string put into an intent extra.
	 */
	public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion)
	{
		Gson gson=new Gson();
	    String json=gson.toJson(aplicacion);
	        
	    return json;
	}
	
	/**
	 * The null check means a Gson result of null, for example from a null or empty string, comes
	 * back as null rather than failing here.
	 */
	public Aplicacion_sinactivity cargarAplicacionParaIntent(String carga)
	{
			Aplicacion_sinactivity aplicacion=null;
	        Gson gson = new Gson();
	        Type type = new TypeToken<Aplicacion_sinactivity>(){}.getType();
	        Aplicacion_sinactivity obj = gson.fromJson(carga, type);
	        
	        if(obj!=null)aplicacion=obj;
	        
	        return aplicacion;
	}
	
	/**
	 * Stores the JSON under the key "aplicacion" in the private "Misdatos" preferences; commit
	 * writes synchronously before returning.
	 */
	public void guardarAplicacionParaPreferences(Aplicacion_sinactivity aplicacion,Activity activity)
	{
		Gson gson=new Gson();
	    String json=gson.toJson(aplicacion);
	        
	    SharedPreferences preferences=activity.getSharedPreferences("Misdatos", MODE_PRIVATE);
	    SharedPreferences.Editor editor=preferences.edit();
	    editor.putString("aplicacion",json);
	    editor.commit();
	}
	
	/**
	 * Reads what guardarAplicacionParaPreferences wrote. A missing key yields a null string, which
	 * goes to Gson and ends as a null result.
	 */
	public Aplicacion_sinactivity cargarAplicacionParaPreferences(Activity activity)
	{
			Aplicacion_sinactivity aplicacion=null;
	        Gson gson = new Gson();
	        SharedPreferences preferences=activity.getSharedPreferences("Misdatos", MODE_PRIVATE);
	        String carga=preferences.getString("aplicacion", null);
	        Type type = new TypeToken<Aplicacion_sinactivity>(){}.getType();
	        Aplicacion_sinactivity obj = gson.fromJson(carga, type);
	        
	        if(obj!=null)aplicacion=obj;
	        
	        return aplicacion;
	}

	/**
	 * Seed date for the picker dialog, refreshed by setCurrentDateOnView before each showDialog
	 * call.
	 */
	private int year, month, day;

	protected int mMonth;
	protected int mDay;
	protected int mYear;
	static final int DATE_DIALOG_ID = 999;
	
	/**
	 * Fills year, month and day with today's date; month is zero-based, as the DatePickerDialog
	 * constructor expects.
	 */
	public void setCurrentDateOnView() {
		 
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * Stores the chosen date for registration and shows it on the button; picking 5 March 1990
	 * gives selectedMonth 2, and the button reads "Fecha de nacimiento: 5/3/1990".
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int selectedYear,
			int selectedMonth, int selectedDay) {
			
			
			
			añosel=selectedYear;
			messel=selectedMonth;
			diasel=selectedDay;
			// The picker's month is zero-based
			cmdFechanacimiento.setText("Fecha de nacimiento: "+diasel + "/"
					+ (messel + 1) + "/" + añosel);
			
		}
	};
	
	@Override
	protected Dialog onCreateDialog(int id) {
		
		Dialog dialogo = null;
		
		switch (id) {
			case DATE_DIALOG_ID:
				dialogo= new DatePickerDialog(this,datePickerListener, year, month,day);
		        dialogo.setTitle("Selecciona tu fecha de nacimiento");
		        dialogo.setCancelable(true);
			break;
		}
		
		return dialogo;
	}

	@SuppressWarnings("unused")
	private void getCamara(){

        foto = Environment.getExternalStorageDirectory() + "/prueva.jpg";

        file = new File(foto);

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

        output= Uri.fromFile(file);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);

        startActivityForResult(intent, 2);

    }
	
	/**
	 * Posts a form field "imagen" with a fixed value. The result is false only when building the
	 * entity or executing throws; the HTTP status is not checked, so any response counts as
	 * success.
	 */
	private boolean onInsert() {
        boolean retorno=true;
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("http://app-host.example/mrnox/php/insertImagen.php");
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
        nameValuePairs.add(new BasicNameValuePair("imagen", "prueba.jpg"));
        try {
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                httpclient.execute(httppost);
        } catch (UnsupportedEncodingException e) {
                retorno=false;
                e.printStackTrace();
        } catch (ClientProtocolException e) {
                retorno=false;
                e.printStackTrace();
        }catch (IOException e) {
                retorno=false;
                e.printStackTrace();
        }
        return retorno;
	}

	/**
	 * Absolute path of the chosen image, shared by onActivityResult, getCamara, ServerUpdate and
	 * UploadFileTask.
	 */
	String foto;
	String upLoadServerUri = "http://app-host.example/mrnox/imagenes/UploadToServer.php";
	ProgressDialog dialog = null;

	/**
	 * onPreExecute shows a spinner on the UI thread, doInBackground calls uploadFoto and then
	 * onInsert on a worker thread, and onPostExecute dismisses the spinner. The result is always
	 * null.
	 */
	class ServerUpdate extends AsyncTask<String, String, String> {
	        ProgressDialog pDialog;

	        @Override
	        protected String doInBackground(String... arg0) {
	        	
                uploadFoto(foto);
                

		        if(onInsert()){
		            // doInBackground runs off the UI thread, so the outcome Toasts go through
		            // runOnUiThread.
		            runOnUiThread(new Runnable() {
		                    @Override
		                    public void run() {
		                            Toast.makeText(LoginActivity_registro.this, "Éxito al subir la imagen", Toast.LENGTH_LONG).show();
		                    }
		            });
		       }else{
		            runOnUiThread(new Runnable() {
		                    @Override
		                    public void run() {
		                            Toast.makeText(LoginActivity_registro.this, "Sin éxito al subir la imagen", Toast.LENGTH_LONG).show();
		                    }
		            });
		       }
                return null;
	        }

	        @Override
	        protected void onPreExecute() {
	                super.onPreExecute();
	                pDialog = new ProgressDialog(LoginActivity_registro.this);
	                pDialog.setMessage("Actualizando Servidor, espere...");
	                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	                pDialog.show();
	        }

	        @Override
	        protected void onPostExecute(String result) {
	                super.onPostExecute(result);
	                pDialog.dismiss();
	        }
	}
	
   /**
    * Starts the upload task only if file exists; file must already be set by a pick or getCamara,
    * or this call throws.
    */
   private void serverUpdate() {
        if (file.exists()) {
                new ServerUpdate().execute();
        }
   }
   
   /**
    * Looks up the MediaStore DATA column, the on-disk path, for the given content URI and reads
    * the first row. The finally block closes the cursor on success and on any exception;
    * onActivityResult catches whatever this throws.
    */
   public String getRealPathFromURI(Context context, Uri contentUri) {

       Cursor cursor = null;

       try { 

           String[] proj = { MediaStore.Images.Media.DATA };

           cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);

           int column_index = cursor 

                   .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

           cursor.moveToFirst();

           return cursor.getString(column_index);

       } finally {

           if (cursor != null) {

                cursor.close();

           }

       }

   }

	private void dialogPhoto() {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, SELECT_IMAGE);
		} catch (Exception e) {
			
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		actividad=this;
		
		Bundle extras2 = getIntent().getExtras();
		if (extras2 != null) {
			app=this.cargarAplicacionParaIntent(extras2.getString("aplicacion"));
			this.guardarAplicacionParaPreferences(app, this);
		}
		
		
		// The layout has to be set before any findViewById call below, or those calls return null.
		setContentView(R.layout.login_registro_alberto);	
		
		// The font is loaded from assets once and applied to every button and text field on the
		// form.
		tf = Typeface.createFromAsset(getAssets(), "Signika-Regular.ttf");
		
		txtNombre=(EditText) findViewById(R.id.txtNombre);
		txtApellidos=(EditText) findViewById(R.id.txtApellidos);
		txtEmail=(EditText) findViewById(R.id.txtEmail);
		txtNombreUsuario=(EditText) findViewById(R.id.txtNombreUsuario);
		txtPassword=(EditText) findViewById(R.id.txtPassword);
		txtPassword1=(EditText) findViewById(R.id.txtPassword1);
		cmdCiudad=(Button) findViewById(R.id.buttonCiudad);
		cmdSexo=(Button) findViewById(R.id.buttonSexo);
		cmdFechanacimiento=(Button) findViewById(R.id.buttonFechanacimiento);
		cmdCiudad.setTypeface(tf);
		cmdSexo.setTypeface(tf);
		cmdFechanacimiento.setTypeface(tf);
		
		
		cmdCiudad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	// The item array is rebuilt from getListaCiudades on each click, so index item in
            	// the callback maps back to the same entry for both its name and its id.
            	final CharSequence[] items = new CharSequence[app.getListaCiudades().size()];
        		
        		for(int con=0;con<app.getListaCiudades().size();con++)
        		{
        			items[con]=app.getListaCiudades().get(con).getCiudad();
        		}
    		   
    		   AlertDialog.Builder builder = new AlertDialog.Builder(actividad);
    		   builder.setTitle("Elige tu ciudad")
    		          .setItems(items, new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int item) {
                    	   cmdCiudad.setText("Ciudad: "+app.getListaCiudades().get(item).getCiudad());
                    	   ciudadSeleccionada=app.getListaCiudades().get(item).getId();
                       }
                });
    		   builder.setNegativeButton("Cancelar",null);
    		   builder.show();
            		
            }
        });	
		
		cmdSexo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	// Item 0 maps to 1 and item 1 to 2, leaving 0 to mean "not chosen".
            	final CharSequence[] items = {"Masculino","Femenino"};
        		
        		
    		   
    		   AlertDialog.Builder builder = new AlertDialog.Builder(actividad);
    		   builder.setTitle("Selecciona tu sexo")
    		          .setItems(items, new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int item) {
                    	   
                    	   if(item==0)
                    	   {
                    		   cmdSexo.setText("Sexo: Masculino");
                    		   sexoSeleccionado=1;
                    	   }
                    	   else
                    	   {
                    		   cmdSexo.setText("Sexo: Femenino");
                    		   sexoSeleccionado=2;
                    	   }
                       }
                });
    		   builder.setNegativeButton("Cancelar",null);
    		   builder.show();
            		
            }
        });	
		
		cmdFechanacimiento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	// The seed is reset to today before each showing, then the legacy showDialog path
            	// reaches onCreateDialog with DATE_DIALOG_ID.
            	setCurrentDateOnView();
            	showDialog(DATE_DIALOG_ID);
    		   
            		
            }
        });	
		
		app.cargarListaCiudades(this);
		

		imgPerfil=(RoundedImageView) findViewById(R.id.imgPerfil);
		
		txtNombre.setTypeface(tf);
		txtApellidos.setTypeface(tf);
		txtEmail.setTypeface(tf);
		txtNombreUsuario.setTypeface(tf);
		txtPassword.setTypeface(tf);
		txtPassword1.setTypeface(tf);
		activity=this;
		
		// Tapping the round profile image opens the gallery picker through dialogPhoto; its result
		// arrives in onActivityResult.
		imgPerfil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	dialogPhoto();
                
            }
        });		
		
		
		botonConectar=(Button)findViewById(R.id.button1);
		botonConectar.setTypeface(tf);
		
		botonConectar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	if(!isConectado){
            		
            		// The repeat-password field is not part of this check. An empty repeat field
            		// next to a non-empty password fails contentEquals below and is reported as a
            		// mismatch.
            		if((ciudadSeleccionada != -1) && (txtNombre.getText().length()!=0) && (txtApellidos.getText().length()!=0) && (txtEmail.getText().length()!=0) && (txtNombreUsuario.getText().length()!=0) && (txtPassword.getText().length()!=0))
            		{
            			
            			
            			String password1=txtPassword.getText().toString();
            			String password2=txtPassword1.getText().toString();
            			
            			if(password1!=null && password2!=null)
            			{
            				// A mismatch shows a Toast and returns before registration is
            				// attempted.
            				if(!password1.contentEquals(password2))
            				{
            					Toast t = Toast.makeText(v.getContext(),
		    						   "Por favor, la contraseña no coincide", 1000);
		    						   t.show();
		    				return;
            				}
            			}
            			else
            			{
            				Toast t = Toast.makeText(v.getContext(),
 						   "Por favor, introduce la contraseña", 1000);
 						   t.show();
            			}
            			
        				
        				// The month goes out one-based unless no date was picked. A picked 5 March
        				// 1990 sends day 5, month 3, year 1990, and an untouched picker sends 0,
        				// 0, 0 because añosel is still 0.
        				Boolean c=app.registrarUsuario(txtNombreUsuario.getText().toString(), txtNombre.getText().toString(), txtApellidos.getText().toString(), txtPassword.getText().toString(), txtEmail.getText().toString(), ciudadSeleccionada, sexoSeleccionado, diasel, añosel==0 ? 0 : messel+1, añosel,1,actividad);
        				
        				
        				// With a picture, showing the success Toast and opening the next screen
        				// waits until UploadFileTask finishes; without one, both happen right away
        				// here.
        				if(c)
        				{
        					if(subirImagen)
        					{
								try {
									
									new UploadFileTask(LoginActivity_registro.this).execute(foto);

								} catch (Exception ex) {
									ex.printStackTrace();
								}
        						
        					}
        					else
        					{
        						
        					
			    						Toast t = Toast.makeText(activity,
			    								   "Registro correcto, por favor revisa tu email", 1000);
			    								   t.show();
			    							
			    				             
			    				             // The username goes to LoginActivity_usuario as extra
			    				             // "usuario", and finish removes this screen from the
			    				             // back stack.
			    				             Intent mainIntent = new Intent().setClass(LoginActivity_registro.this, LoginActivity_usuario.class);
			    								mainIntent.putExtra("usuario",txtNombreUsuario.getText().toString());
			    								 startActivity(mainIntent);
			     							LoginActivity_registro.this.finish();
			    				             
        					}
        				}
        				else
        				{
        						Toast t = Toast.makeText(activity,
									   "Registro incorrecto...", 1000);
								   t.show();
        				}
            		}
            		else
            		{
            			// When the required-field check fails, only the first empty field is
            			// reported, in the same order as that check, so one Toast shows per tap.
            			if(ciudadSeleccionada==-1)
            			{
            				Toast t = Toast.makeText(v.getContext(),
  						   "Por favor, seleccione una ciudad", 1000);
  						   t.show();
            			}
            			else if(txtNombre.getText().length()==0)
                		{
                			Toast t = Toast.makeText(v.getContext(),
      						   "Por favor, introduce nombre", 1000);
      						   t.show();
                		}
            			else if(txtApellidos.getText().length()==0)
                		{
                			Toast t = Toast.makeText(v.getContext(),
      						   "Por favor, introduce apellidos", 1000);
      						   t.show();
                		}
            			else if(txtEmail.getText().length()==0)
                		{
                			Toast t = Toast.makeText(v.getContext(),
      						   "Por favor, introduce email", 1000);
      						   t.show();
                		}
            			else if(txtNombreUsuario.getText().length()==0)
                		{
                			Toast t = Toast.makeText(v.getContext(),
      						   "Por favor, introduce nombre de usuario", 1000);
      						   t.show();
                		}
            			else if(txtPassword.getText().length()==0)
                		{
                			Toast t = Toast.makeText(v.getContext(),
      						   "Por favor, introduce la contraseña", 1000);
      						   t.show();
                		}
            			else if(txtPassword1.getText().length()==0)
                		{
                			Toast t = Toast.makeText(v.getContext(),
      						   "Por favor, repita la contraseña", 1000);
      						   t.show();
                		}
            			else
            			{
            				String password1=txtPassword.getText().toString();
                			String password2=txtPassword1.getText().toString();
                			
                			if(password1!=null && password2!=null)
                			{
                				if(!password1.contentEquals(password2))
                				{
                					Toast t = Toast.makeText(v.getContext(),
	    					   "Por favor, la contraseña no coincide", 1000);
	    					   t.show();
                				}
                			}
                			else
                			{
                				Toast t = Toast.makeText(v.getContext(),
 						   "Por favor, introduce la contraseña", 1000);
 						   t.show();
                			}
            			}
            		}
            	}
            		
            }
        });	
		
		// Records a screen view each time the activity is created. The cast requires the
		// application class to be AnalyticsApp.
		Tracker t = ((AnalyticsApp) activity
				.getApplication()).getTracker(AnalyticsApp.TrackerName.APP_TRACKER);
		t.setScreenName("Pantalla Login Registro");
		t.send(new HitBuilders.AppViewBuilder().build());
		
	}
	
		
	
	/**
	 * Shows a three-option list dialog whose selection is only written to the log under the tag
	 * "Dialogos".
	 */
	public class DialogoSeleccion extends DialogFragment{

	    @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        final CharSequence[] items = {"Español", "Inglés", "Francés"};

	        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	        builder.setTitle("Selección")
	               .setItems(items, new DialogInterface.OnClickListener() {
	                   public void onClick(DialogInterface dialog, int item) {
	                       Log.i("Dialogos", "Opción elegida: " + items[item]);
	                   }
	            });
	        return builder.create();
	    }

	}
	
	@Override
	protected void onStop(){
		super.onStop();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	
	
	/**
	 * Reads the whole response body into a string, logs it under "UPLOAD" and returns it; as a raw
	 * ResponseHandler it returns Object, so the caller casts to String.
	 */
	class FileUploadResponseHandler implements ResponseHandler {
		@Override
		public Object handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
		HttpEntity r_entity = response.getEntity();
		    String responseString = EntityUtils.toString(r_entity);
		    Log.d("UPLOAD", responseString);
		    return responseString;
		    }
	}
	
	/**
	 * Keeps the given activity for reading the upload URL and for the Toasts and navigation in
	 * onPostExecute.
	 */
	class UploadFileTask extends AsyncTask<String, Void, String> {
		   
		  private Activity activity;

		  public UploadFileTask(Activity activity) {
		        this.activity = activity;
		    }

		  @Override
		  protected String doInBackground(String... archivo) {
		   String feed = null;
		   HttpClient httpclient = new DefaultHttpClient();
		   try {
			 
		   httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		   File file = new File(archivo[0]);
		   HttpPost httppost = new HttpPost( activity.getResources().getString(R.string.url_webservices_imagenes)+"?nombre="+URLEncoder.encode(file.getName(), "UTF-8")+"&nombre_usuario="+URLEncoder.encode(txtNombreUsuario.getText().toString(), "UTF-8"));
		   Bitmap bmp= BitmapFactory.decodeFile(foto); 
		   ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
		   bmp.compress(Bitmap.CompressFormat.JPEG, 70, bos); 
		   InputStream in = new ByteArrayInputStream(bos.toByteArray()); 
		   new InputStreamBody(in, "image/jpeg", "prueba.jpg"); 

	        
		   ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		     
		   // The picture is decoded and re-encoded as JPEG at quality 75, then sent as the
		   // multipart part "archivo" with file name "image". If decodeFile cannot read the file
		   // it returns null, the compress call throws, and the catch block leaves feed null.
		   bitmap = BitmapFactory.decodeFile(foto);
		     
		   bitmap.compress(Bitmap.CompressFormat.JPEG, 75, byteArrayOutputStream);
		     
		   byte[] byteData = byteArrayOutputStream.toByteArray();
		  
		   ByteArrayBody byteArrayBody = new ByteArrayBody(byteData,"image/jpeg", "image");
		     
		   MultipartEntityBuilder multipartEntity = MultipartEntityBuilder.create();
		   
		   multipartEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		     
		   multipartEntity.addPart("archivo", byteArrayBody);
		  
		   httppost.setEntity(multipartEntity.build());
		      
		   // feed is non-null whenever a response arrives, whatever its HTTP status; only an
		   // exception leaves it null.
		   String response = (String) httpclient.execute(httppost, new FileUploadResponseHandler());
		   feed=response;
		   } catch (Exception e) {
		   e.printStackTrace();
		   } finally {
		   // The finally block shuts the connection manager down whether the upload succeeded or
		   // threw.
		   httpclient.getConnectionManager().shutdown();
		   }
		   return feed;
		  }

		  @Override
		  protected void onPostExecute(String feed) {
			  if(feed==null) Toast.makeText(activity, "Sin éxito al subir la imagen", Toast.LENGTH_LONG).show();
			  Toast t = Toast.makeText(activity,
						   "Registro correcto, por favor revisa tu email", 1000);
						   t.show();
					             
			             Intent mainIntent = new Intent().setClass(LoginActivity_registro.this, LoginActivity_usuario.class);
							mainIntent.putExtra("usuario",txtNombreUsuario.getText().toString());
							 startActivity(mainIntent);
 							LoginActivity_registro.this.finish();
		  }
	}
		
		
	
	
}
