/*
 * Decides where the app starts after a splash view. If Wi-Fi or mobile data reports connected, a
 * runnable posted with a one-second delay loads the saved Aplicacion_sinactivity from
 * SharedPreferences. It then opens PrincipalActivity with that state as a JSON extra when the
 * saved user is marked connected, or LoginActivity otherwise, and finishes the splash. With no
 * connection only a toast is shown and nothing navigates. onDestroy clears the shared Handler so a
 * pending delayed runnable cannot fire after the activity is gone.
 */
package lanlafen.mrnox.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import lanlafen.mrnox.R;
import lanlafen.mrnox.login.LoginActivity;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.principal.PrincipalActivity;

public class SplashScreen extends Activity {
     ImageView cmdLogo,cmdLogo1,cmdLogo2,cmdLogo3 ;
    private Thread t;
    Context contexto;
    private Activity activity;
    /**
     * Created while the activity is constructed, so it posts to that thread's looper; onCreate
     * queues the delayed navigation here and onDestroy clears it.
     */
    private Handler mRunOnUi = new Handler();

   @Override
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.splash);
       contexto = this;
       // The runnable and the toast use this reference, because inside the anonymous Runnable
       // "this" means the Runnable itself.
       activity = this;

        if (estaConectado()) {
        // The 1000 ms delay keeps the splash visible for at least one second before any
        // navigation.
        mRunOnUi.postDelayed(new Runnable() {
            public void run() {
                // Null when nothing was saved under the key, which sends the user to login, just
                // as a saved user who is not connected does.
                Aplicacion_sinactivity myAplicacion_sinactivity = cargarAplicacionParaPreferences(activity);
                if(myAplicacion_sinactivity != null){
                    if(myAplicacion_sinactivity.isUsuarioConectado())
                    {
                        // The state travels to PrincipalActivity as a JSON string under the extra
                        // "aplicacion"; the receiver must deserialize it into the same type.
                        String auxString = guardarAplicacionParaIntent(myAplicacion_sinactivity);
                        Intent mainIntent = new Intent().setClass(
                                SplashScreen.this, PrincipalActivity.class);
                        // CLEAR_TOP closes the activities above an existing PrincipalActivity in
                        // the task instead of stacking another copy.
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |  Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mainIntent.putExtra("aplicacion", auxString);
                        startActivity(mainIntent);
                    }else
                    {

                        Intent mainIntent = new Intent().setClass(
                                SplashScreen.this, LoginActivity.class);
                        startActivity(mainIntent);
                    }
                }else
                {

                    Intent mainIntent = new Intent().setClass(
                            SplashScreen.this, LoginActivity.class);
                    startActivity(mainIntent);
                }
                // Runs after every branch, so the splash is never left on the back stack.
                SplashScreen.this.finish();
            }
        }, 1000);}else
        {
            Toast.makeText(activity, "No hay conexión a internet.", 250).show();

        }
    }

    @Override
    protected void onDestroy() {
        // A null token matches every pending callback and message, so leaving within the first
        // second cancels the navigation rather than starting an activity from a destroyed one.
        mRunOnUi.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Serializes the whole object with Gson and writes it under the key "aplicacion" of the
     * private "Misdatos" file, the same location that cargarAplicacionParaPreferences reads;
     * commit writes synchronously.
     */
    public void guardarAplicacionParaPreferences(Aplicacion_sinactivity aplicacion, Activity actividad)
    {
        Gson gson = new Gson();
        String json = gson.toJson(aplicacion);
        SharedPreferences preferences = actividad.getSharedPreferences("Misdatos",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("aplicacion",json);
        editor.commit();
    }

    public Aplicacion_sinactivity cargarAplicacionParaPreferences(Activity actividad)
    {
        SharedPreferences preferences = actividad.getSharedPreferences("Misdatos",
                MODE_PRIVATE);
        // The default is null when the key is absent, and Gson.fromJson returns null for a null
        // string, so the method returns null instead of throwing.
        String carga = preferences.getString("aplicacion", null);
        Aplicacion_sinactivity miAplicacion = null;
        Gson gson = new Gson();
        Type type = new TypeToken<Aplicacion_sinactivity>(){}.getType();
        Aplicacion_sinactivity objetoCargado = gson.fromJson(carga, type);
        if(objetoCargado != null)miAplicacion = objetoCargado;
        return miAplicacion;
    }

    /**
     * Produces the same JSON form as the stored preference, for use as an Intent extra;
     * cargarAplicacionParaIntent reverses it.
     */
    public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion)
    {
        Gson gson = new Gson();
        String json = gson.toJson(aplicacion);
        return json;
    }

    public Aplicacion_sinactivity cargarAplicacionParaIntent(String carga)
    {
        Aplicacion_sinactivity miAplicacion = null;
        Gson gson = new Gson();
        Type type = new TypeToken<Aplicacion_sinactivity>(){}.getType();
        Aplicacion_sinactivity objetoCargado = gson.fromJson(carga, type);
        if(objetoCargado != null)miAplicacion = objetoCargado;
        return miAplicacion;
    }

    /**
     * Wi-Fi is checked first, and mobile is queried only when Wi-Fi is not connected; either one
     * being connected is enough.
     */
    protected Boolean estaConectado(){
        if(conectadoWifi().booleanValue()){
            return true;
        } else{
            if(conectadoRedMovil().booleanValue()){
                return true;
            } else{
                return false;
            }
        }
    }

    /**
     * Returns false when the system service is unavailable, when there is no Wi-Fi network info,
     * or when that network exists but is not connected.
     */
    protected Boolean conectadoWifi(){
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null)
                if (info.isConnected())
                    return true;
        }
        return false;
    }

    /**
     * Applies the same checks as conectadoWifi to the mobile network type.
     */
    protected Boolean conectadoRedMovil(){
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (info != null)
                if (info.isConnected())
                    return true;
        }
        return false;
    }

}
