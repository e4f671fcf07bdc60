/*
 * Shows a city picker as a DialogFragment. Its AlertDialog lists city names decoded from a JSON
 * string in the "listaciudades" argument, next to a Cancel button. Gson turns that string into
 * Ciudades objects, and their names are copied one by one into an ArrayAdapter that backs the
 * dialog rows. Choosing a row opens a second dialog that shows the chosen name with an Ok button
 * that only closes it.
 */
package lanlafen.mrnox.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.Ciudades;

public class LoginDialogCiudad extends DialogFragment implements View.OnClickListener {

	/**
	 * The listener interface for receiving authenticationDialog events.
	 */
	public interface AuthenticationDialogListener { 
		/**
		 * On authentication login clicked.
		 * 
		 * @param username the username
		 * @param password the password
		 */
		void onAuthenticationLoginClicked(String username, String password);
		

		/**
		 * On authentication reset clicked.
		 * 
		 * @param email the email
		 */
		void onAuthenticationResetClicked(String email);
	}

	private ArrayAdapter<CharSequence> adapterCiudades;
	private List<Ciudades> myCiudades;

	public void setTargetFragment(View.OnClickListener onClickListener, int i) {
		
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		AlertDialog.Builder  alertDialogBuilder;
		 if (android.os.Build.VERSION.SDK_INT >= 11)
		 {
			 // The Holo panel theme needs API 11, so older devices use the default builder.
			 alertDialogBuilder =  new AlertDialog.Builder(getActivity(),  android.R.style.Theme_Holo_Panel);
		 } else
		 {
			 alertDialogBuilder =  new AlertDialog.Builder(getActivity()); 
		 }
      
	   LayoutInflater activityLayoutInflater= getActivity().getLayoutInflater();
	   View view= activityLayoutInflater.inflate(R.layout.dialog_ciudad, null);
	 
	   
		
	   alertDialogBuilder.setView(view);
	   alertDialogBuilder.setTitle("Elige tu ciudad"); 
	   
	   // Arguments must be set with setArguments before the dialog is shown; a missing
	   // "listaciudades" key returns null and leaves the list unset.
	   if (getArguments().getString("listaciudades") != null) {
		   
		    String json = getArguments().getString("listaciudades");
			
			Gson gson = new Gson();
			Type type = new TypeToken<List<Ciudades>>() {}.getType();
			// A JSON array of two Ciudades objects yields a list of two, and they become two rows
			// in the same order.
			List<Ciudades> obj = gson.fromJson(json, type);
			
			if (obj != null) {
				this.myCiudades= obj;
			}
	   }
	   
	   alertDialogBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() { 
           public void onClick(DialogInterface dialog, int which) {
               dialog.dismiss();
           }
       });
	   
	   
	   // The adapter is created even without a list, so the dialog then shows Cancel and no rows.
	   adapterCiudades = new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.select_dialog_item);
	   if (myCiudades != null) {
		   cargarListaCiudades();
	   }
	   
	   alertDialogBuilder.setAdapter(adapterCiudades,new DialogInterface.OnClickListener()
       {
            @Override
            public void onClick (DialogInterface dialog,
                     int which)
            {
                // which is the clicked row's position, so it indexes the adapter directly.
                CharSequence strName = adapterCiudades.getItem(which);
                AlertDialog.Builder builderInner = new AlertDialog.Builder(getActivity());
                builderInner.setMessage(strName);
                builderInner.setTitle("Tu ciudad elegida");
                builderInner.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                         dialog.dismiss();                           
                    }
                });
                builderInner.show();
            }
        });
	   
	   
	   
       return alertDialogBuilder.create();
	}
	
	 private boolean comprobarNombre (String nom) {
		  
		return (nom.length() > 1) ? true : false;
	 }
	 
	 /**
	  * Clears first so a repeated call replaces the rows instead of appending duplicates.
	  */
	 private void cargarListaCiudades() {
		 
		adapterCiudades.clear();

		for (int con=0; con<myCiudades.size(); con++) {
			adapterCiudades.add(myCiudades.get(con).getCiudad());
		}
	 }

	@Override
	public void onClick(View v) { 
	}
	
	/**
	 * No arguments are set here, so the caller must add the "listaciudades" Bundle before showing.
	 */
	public static LoginDialogCiudad newInstance() {
		LoginDialogCiudad f = new LoginDialogCiudad();
 
        return f;
    }
}
