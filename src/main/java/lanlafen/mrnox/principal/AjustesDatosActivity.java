/*
 * Shows the signed-in user's personal data and lets them edit it through dialogs. The data arrives
 * as an Aplicacion_sinactivity serialized to JSON in the "aplicacion" intent extra. Each edit row
 * opens a dialog and passes the new value, with the user code, to a matching actualizarAjustes*
 * method. Only when that call returns true are the label and the in-memory user updated, and for
 * most fields the whole object is re-saved to SharedPreferences. When the screen closes,
 * onBackPressed serializes the object again and returns it as the "app" extra with RESULT_OK.
 */
package lanlafen.mrnox.principal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import lanlafen.mrnox.R;
import lanlafen.mrnox.analytics.AnalyticsApp;
import lanlafen.mrnox.analytics.AnalyticsApp.TrackerName;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.Fecha_ayuda;
import lanlafen.mrnox.objetos.StringMD;

public class AjustesDatosActivity extends ActionBarActivity {

	/**
	 * Deserialized from the launch intent in onCreate; every edit listener and the date listener
	 * read and mutate it, and onBackPressed returns it to the caller.
	 */
	private Aplicacion_sinactivity myApplication;

	private TextView titulo1, lblDatosPersonales, lblModificar,
			lblTituloDireccionCorreo, lblDireccionCorreo, lblTituloCiudad,
			lblCiudad, lblTarjetaTitulo, lblTarjeta, lblTituloMonedero,
			lblMonedero, lblAcercade1, lblAcercade2;

	private LinearLayout linearLayout1, linearLayout2, linearLayout3,
			linearLayout4, linearLayout5, linearLayout6;

	private Typeface tf;

	private String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+",nomPattern = "[a-zA-Z]";

	private TextView tituloTextView;

	// Variables para el Seccionar Ciudad
	private int ciudadSeleccionada;

	// Variable del sexo: 1 masculino. 2 femenino.
	private int sexoSeleccionado;

	/**
	 * aux1 keeps the first password entry while the second, confirming dialog is open, so the two
	 * entries can be compared there.
	 */
	String aux1, aux2;

	// Date picker fecha

	static final int DATE_DIALOG_ID = 999;

	private Activity activity;

	private DatePicker dpResult;
	protected int mYear, mMonth, mDay;

	/**
	 * Initial date shown by the date picker, filled by setCurrentDateOnView; month is zero-based
	 * as in Calendar and DatePickerDialog.
	 */
	private int year;
	private int month;
	private int day;

	/**
	 * Date chosen in the picker, with the month already converted to 1..12.
	 */
	private int añosel;
	private int messel;
	private int diasel;

	/**
	 * Binds the labels and rows, sets up the action bar, and fills the labels from the
	 * deserialized user. It then attaches one click listener per editable row and reports a screen
	 * view to analytics. The click listeners dereference myApplication, so they rely on the
	 * "aplicacion" extra having been present and deserialized.
	 */
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ajustes_datos);

		// One regular-weight font is loaded once and applied to every label below.
		tf = Typeface.createFromAsset(getAssets(), "Signika-Regular.ttf");

		// Textview
		titulo1 = (TextView) findViewById(R.id.lblT1);
		titulo1.setTypeface(tf);

		lblDatosPersonales = (TextView) findViewById(R.id.lblDatosPersonales);
		lblDatosPersonales.setTypeface(tf);

		lblModificar = (TextView) findViewById(R.id.lblModificar);
		lblModificar.setTypeface(tf);

		lblTituloDireccionCorreo = (TextView) findViewById(R.id.lblTituloDireccionCorreo);
		lblTituloDireccionCorreo.setTypeface(tf);

		lblDireccionCorreo = (TextView) findViewById(R.id.lblDireccionCorreo);
		lblDireccionCorreo.setTypeface(tf);

		lblTituloCiudad = (TextView) findViewById(R.id.lblTituloCiudad);
		lblTituloCiudad.setTypeface(tf);

		lblCiudad = (TextView) findViewById(R.id.lblCiudad);
		lblCiudad.setTypeface(tf);

		lblTarjetaTitulo = (TextView) findViewById(R.id.lblTarjetaTitulo);
		lblTarjetaTitulo.setTypeface(tf);

		lblTarjeta = (TextView) findViewById(R.id.lblTarjeta);
		lblTarjeta.setTypeface(tf);

		lblTituloMonedero = (TextView) findViewById(R.id.lblTituloMonedero);
		lblTituloMonedero.setTypeface(tf);

		lblMonedero = (TextView) findViewById(R.id.lblMonedero);
		lblMonedero.setTypeface(tf);

		lblAcercade1 = (TextView) findViewById(R.id.lblAcercade1);
		lblAcercade1.setTypeface(tf);

		lblAcercade2 = (TextView) findViewById(R.id.lblAcercade1t);
		lblAcercade2.setTypeface(tf);

		// Linear layout a la espera de ser cargados
		linearLayout1 = (LinearLayout) findViewById(R.id.cmdDatosPersonales);
		linearLayout2 = (LinearLayout) findViewById(R.id.cmdCorrero);
		linearLayout3 = (LinearLayout) findViewById(R.id.cmdCiudad);
		linearLayout4 = (LinearLayout) findViewById(R.id.cmdTarjeta);
		linearLayout5 = (LinearLayout) findViewById(R.id.cmdMonedero);
		linearLayout6 = (LinearLayout) findViewById(R.id.cmdAcercade1);

		// Kept in a field so the anonymous listeners and dialogs below can use it as their
		// Context.
		activity = this;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The switch has only a default label, so this branch runs for every screen density.
		switch (dm.densityDpi) {
		default:

			// On API 11 and later the action bar gets a custom title view and a close icon as the
			// up indicator. Older versions get a plain black bar with up enabled and no logo or
			// title.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// Configurar uso de la ActionBar
				getSupportActionBar().setHomeButtonEnabled(true);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);

				getSupportActionBar().setDisplayUseLogoEnabled(true);
				// Activar el botón Home de la ActionBar
				getSupportActionBar().setDisplayShowHomeEnabled(true);
				// ponemos el boton cerrar
				getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);

				// VISTA PERSONALIZADA
				getSupportActionBar().setDisplayShowCustomEnabled(true); // necesario
																			// recordar
				getSupportActionBar().setDisplayShowTitleEnabled(false); // necesario
																			// recordar
				getSupportActionBar().setBackgroundDrawable(
						new ColorDrawable(getResources().getColor(
								R.color.negro)));
				LayoutInflater inflador = LayoutInflater.from(this);
				final View v = inflador.inflate(R.layout.action_bar_principal,
						null);
				tituloTextView = (TextView) v
						.findViewById(R.id.textView_actionbar_titulo);
				Typeface font = Typeface.createFromAsset(getAssets(),
						"Signika-Bold.ttf");
				tituloTextView.setTypeface(font);
				tituloTextView.setTextColor(Color.WHITE);// ponemos blanco la
															// fuente
				tituloTextView.setText(activity.getResources().getString(
						R.string.ajustes));// textview
				tituloTextView.setTextSize(20);// 20sp tamaño
				// Tapping the custom title behaves like the back button, so the edited object is
				// returned to the caller in the same way.
				tituloTextView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						AjustesDatosActivity.this.onBackPressed();
						finish();
					}
				});
				// mostrar
				getSupportActionBar().setCustomView(v);
				getSupportActionBar()
						.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD); // necesario
																				// recordar

			} else {
				// Configurar uso de la ActionBar
				getSupportActionBar().setHomeButtonEnabled(false);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				getSupportActionBar().setBackgroundDrawable(
						new ColorDrawable(getResources().getColor(
								R.color.negro)));

				// no ponemos logo de la aplicaicon
				getSupportActionBar().setDisplayUseLogoEnabled(false);
				// Activar el botón Home de la ActionBar
				getSupportActionBar().setDisplayShowHomeEnabled(false);

				// VISTA PERSONALIZADA
				getSupportActionBar().setDisplayShowTitleEnabled(false); // necesario
																			// recordar
			}

			// Obtengo el parametro
			Bundle extras2 = getIntent().getExtras();

			if (extras2 != null) {

				// cargarAplicacionParaIntent returns null when Gson yields null, for example for a
				// null string, so a missing value here would fail on the next line.
				myApplication = this.cargarAplicacionParaIntent(extras2
						.getString("aplicacion"));

				if (myApplication.isUsuarioConectado()) {

					Fecha_ayuda f = new Fecha_ayuda();
					StringMD md = new StringMD();

					// lblModificar shows the first name, lblDireccionCorreo the surname, lblCiudad
					// the username, lblMonedero the birth date and lblAcercade2 the sex.
					lblModificar.setText(myApplication.getUsuario().getNombre());
					lblDireccionCorreo.setText(myApplication.getUsuario()
							.getApellidos());

					// The surname label shows the literal text "null" when the stored value reads
					// that way, and this replaces it with "Sin especificar". The same check is
					// applied to the birth-date label below.
					if (lblDireccionCorreo.getText().toString()
							.contentEquals("null"))
						lblDireccionCorreo.setText("Sin especificar");

					lblCiudad.setText(myApplication.getUsuario()
							.getNombre_usuario());

					// The stored birth date is reformatted by the Fecha_ayuda helpers before
					// display.
					lblMonedero.setText(f.PrimeraLetraMayuscula(f
							.FechaDDmmYYYYbarra(myApplication.getUsuario()
									.getFecha_nacimiento())));

					if (lblMonedero.getText().toString().contentEquals("null"))
						lblMonedero.setText("Sin especificar");

					// Si el sexo es "Sin especificar" = 0 -> el textview
					// pondra en acerca de: Sin especificar
					if (myApplication.getUsuario().getSexo() == 1) {
						// Si tiene el sexo masculino = 1 -> el textview
						// pondra en acerca de: Masculino
						lblAcercade2.setText("Masculino");
					} else if (myApplication.getUsuario().getSexo() == 2) {
						// Si tiene el sexo femenino = 2 -> el textview
						// pondra en acerca de: Femenino
						lblAcercade2.setText("Femenino");
					} else {
						lblAcercade2.setText("Sin especificar");
					}

					// Si el usuario es de Facebook, no puede cambiar la
					// ciudad ni la tarjeta
					if (myApplication.getUsuario().getRegistro_facebook() == 1) {

						linearLayout3.setVisibility(View.GONE);
						linearLayout4.setVisibility(View.GONE);

					}
				}
			}

			// Cambiar el nombre
			linearLayout1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					AlertDialog.Builder alertDialog;

					// Every dialog on this screen uses the Holo Panel theme on API 11 and later,
					// with white input text to suit it.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

						alertDialog = new AlertDialog.Builder(activity,
								android.R.style.Theme_Holo_Panel);

					} else {

						alertDialog = new AlertDialog.Builder(activity);
					}

					final EditText input = new EditText(activity);

					// The input starts with the current name so the user edits it rather than
					// retyping it.
					input.setText(lblModificar.getText());

					input.setTextColor(activity.getResources().getColor(
							R.color.blanco));

					input.setSingleLine();

					input.setImeOptions(EditorInfo.IME_ACTION_DONE);

					alertDialog.setView(input);

					alertDialog.setTitle(activity.getResources().getString(
							R.string.datosper1));
					alertDialog.setMessage(activity.getResources().getString(
							R.string.datosper11));

					alertDialog.setPositiveButton(activity.getResources()
							.getString(R.string.aceptar),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									Editable value = input.getText();

									// comprobarNombre only rejects an empty string, so a name made
									// only of spaces is accepted and sent.
									if (comprobarNombre(value.toString())) {

										// The label, the in-memory user and the stored preferences
										// change only when this call returns true; a false result
										// leaves all three as they were.
										Boolean aux = myApplication
												.actualizarAjustesNombre(
														myApplication
																.getCodigoUsuario(),
														value.toString(),
														activity);

										if (aux) {

											Toast.makeText(
													activity,
													activity.getResources()
															.getString(
																	R.string.datosper13),
													250).show();

											lblModificar.setText(value
													.toString());

											// The user object is updated before it is saved, so
											// the JSON written to preferences contains the new
											// name.
											myApplication.getUsuario()
													.setNombre(value.toString());

											// Actualizamos el usuario guardado
											// en SharedPreferences
											guardarAplicacionParaPreferences(
													myApplication, activity);

										} else {

											Toast.makeText(
													activity,
													activity.getResources()
															.getString(
																	R.string.datosper14),
													250).show();

										}

									} else {

										Toast.makeText(
												activity,
												activity.getResources()
														.getString(
																R.string.datosper12),
												250).show();

									}

								}
							});

					alertDialog.setNegativeButton(activity.getResources()
							.getString(R.string.cancelar),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});

					alertDialog.show();

				}
			});
			// Fin Cambiar el nombre

			// Cambiar los apellidos
			linearLayout2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					AlertDialog.Builder alertDialog;

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

						alertDialog = new AlertDialog.Builder(activity,
								android.R.style.Theme_Holo_Panel);

					} else {

						alertDialog = new AlertDialog.Builder(activity);
					}

					final EditText input = new EditText(activity);

					input.setText(lblDireccionCorreo.getText());

					input.setTextColor(activity.getResources().getColor(
							R.color.blanco));

					input.setSingleLine();

					input.setImeOptions(EditorInfo.IME_ACTION_DONE);

					alertDialog.setView(input);

					alertDialog.setTitle(activity.getResources().getString(
							R.string.datosper2));
					alertDialog.setMessage(activity.getResources().getString(
							R.string.datosper21));

					alertDialog.setPositiveButton(activity.getResources()
							.getString(R.string.aceptar),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									Editable value = input.getText();

									// Same flow as the name dialog, applied to the surname through
									// actualizarAjustesApellidos.
									if (comprobarNombre(value.toString())) {

										Boolean aux = myApplication
												.actualizarAjustesApellidos(
														myApplication
																.getCodigoUsuario(),
														value.toString(),
														activity);

										if (aux) {

											Toast.makeText(
													activity,
													activity.getResources()
															.getString(
																	R.string.datosper23),
													250).show();

											lblDireccionCorreo.setText(value
													.toString());

											myApplication.getUsuario()
													.setApellidos(
															value.toString());

											// Actualizamos el usuario guardado
											// en SharedPreferences
											guardarAplicacionParaPreferences(
													myApplication, activity);

										} else {

											Toast.makeText(
													activity,
													activity.getResources()
															.getString(
																	R.string.datosper24),
													250).show();

										}

									} else {

										Toast.makeText(
												activity,
												activity.getResources()
														.getString(
																R.string.datosper22),
												250).show();

									}

								}
							});

					alertDialog.setNegativeButton(activity.getResources()
							.getString(R.string.cancelar),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});

					alertDialog.show();

				}
			});
			// Fin Cambiar los apellidos

			// Cambiar Ciudad
			linearLayout3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The username row only shows an informational message; no editing is offered.
					Toast.makeText(
							activity,
							activity.getResources()
									.getString(R.string.datosper33),
							250).show();

				}
			});

			// Cambiar la contraseña (se pide dos veces)
			linearLayout4.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					AlertDialog.Builder alertDialog;

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

						alertDialog = new AlertDialog.Builder(activity,
								android.R.style.Theme_Holo_Panel);

					} else {

						alertDialog = new AlertDialog.Builder(activity);
					}

					final EditText input = new EditText(activity);

					// The password dialogs start empty, with a hint instead of the current value.
					input.setHint(activity.getResources().getString(
							R.string.datosper41));

					input.setTextColor(activity.getResources().getColor(
							R.color.blanco));

					input.setSingleLine();

					input.setImeOptions(EditorInfo.IME_ACTION_DONE);

					alertDialog.setView(input);

					alertDialog.setTitle(activity.getResources().getString(
							R.string.datosper4));
					alertDialog.setMessage(activity.getResources().getString(
							R.string.datosper41));

					alertDialog.setPositiveButton(activity.getResources()
							.getString(R.string.aceptar),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									Editable value = input.getText();

									// The first entry only needs to be non-empty; it is stored in
									// aux1, and a second dialog asks for the password again.
									if (comprobarNombre(value.toString())) {

										aux1 = value.toString();

										AlertDialog.Builder alertDialog;

										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

											alertDialog = new AlertDialog.Builder(
													activity,
													android.R.style.Theme_Holo_Panel);

										} else {

											alertDialog = new AlertDialog.Builder(
													activity);
										}

										// This EditText shadows the outer input, so the confirming
										// listener below reads the second entry.
										final EditText input = new EditText(
												activity);

										input.setHint(activity.getResources()
												.getString(R.string.datosper45));

										input.setTextColor(activity
												.getResources().getColor(
														R.color.blanco));

										input.setSingleLine();

										input.setImeOptions(EditorInfo.IME_ACTION_DONE);

										alertDialog.setView(input);

										alertDialog.setTitle(activity
												.getResources().getString(
														R.string.datosper4));
										alertDialog.setMessage(activity
												.getResources().getString(
														R.string.datosper45));

										alertDialog
												.setPositiveButton(
														activity.getResources()
																.getString(
																		R.string.aceptar),
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int which) {

																Editable value = input
																		.getText();

																// Both entries must match exactly. For example,
																// "abc" then "abd" shows the datosper42 message and
																// nothing is sent.
																if (comprobarNombre(value
																		.toString())
																		&& aux1.contentEquals(value
																				.toString())) {

																	// Only the MD5 hex digest of the password is passed
																	// on and stored in the user object, never the typed
																	// text.
																	Boolean aux = myApplication
																			.actualizarAjustesPassword(
																					myApplication
																							.getCodigoUsuario(),
																					md5(value
																							.toString()),
																					activity);

																	if (aux) {

																		Toast.makeText(
																				activity,
																				activity.getResources()
																						.getString(
																								R.string.datosper46),
																				250)
																				.show();

																		// Unlike the other edits, this branch updates only
																		// the in-memory user and does not call
																		// guardarAplicacionParaPreferences.
																		myApplication
																				.getUsuario()
																				.setPassword(
																						md5(value
																								.toString()));

																	} else {

																		Toast.makeText(
																				activity,
																				activity.getResources()
																						.getString(
																								R.string.datosper47),
																				250)
																				.show();

																	}

																} else {

																	Toast.makeText(
																			activity,
																			activity.getResources()
																					.getString(
																							R.string.datosper42),
																			250)
																			.show();

																}

															}
														});

										alertDialog
												.setNegativeButton(
														activity.getResources()
																.getString(
																		R.string.cancelar),
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int which) {
															}
														});

										alertDialog.show();

									} else {

										Toast.makeText(
												activity,
												activity.getResources()
														.getString(
																R.string.datosper42),
												250).show();

									}

								}
							});

					alertDialog.setNegativeButton(activity.getResources()
							.getString(R.string.cancelar),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});

					alertDialog.show();

				}
			});
			// Fin Cambiar la contraseña

			// Cambiar la fecha de nacimiento
			linearLayout5.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The date fields must be set before showDialog, because onCreateDialog builds
					// the picker from year, month and day.
					setCurrentDateOnView();

					showDialog(DATE_DIALOG_ID);

				}
			});

			// Cambiar Sexo
			linearLayout6.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Item index 0 maps to sex code 1 and index 1 to code 2. Code 0, shown as "Sin
					// especificar" in onCreate, cannot be chosen here.
					final CharSequence[] items = { "Masculino", "Femenino" };

					AlertDialog.Builder builder;

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

						builder = new AlertDialog.Builder(activity,
								android.R.style.Theme_Holo_Panel);

					} else {

						builder = new AlertDialog.Builder(activity);
					}

					builder.setTitle(
							activity.getResources().getString(
									R.string.datosper61)).setItems(items,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int item) {

									// item 0 -> masculino (1), otro item ->
									// femenino (2)
									if (item == 0) {

										// The chosen code is sent through actualizarAjustesSexo;
										// on success the label, the user object and the
										// preferences are updated, just as for the name.
										sexoSeleccionado = 1;

										Boolean aux = myApplication
												.actualizarAjustesSexo(
														myApplication
																.getCodigoUsuario(),
														sexoSeleccionado,
														activity);

										if (aux) {

											Toast.makeText(
													activity,
													activity.getResources()
															.getString(
																	R.string.datosper62),
													250).show();

											lblAcercade2.setText("Masculino");

											myApplication.getUsuario().setSexo(
													sexoSeleccionado);

											// Actualizamos el usuario guardado
											// en SharedPreferences
											guardarAplicacionParaPreferences(
													myApplication, activity);

										} else {

											Toast.makeText(
													activity,
													activity.getResources()
															.getString(
																	R.string.datosper63),
													250).show();

										}

									} else {

										sexoSeleccionado = 2;

										Boolean aux = myApplication
												.actualizarAjustesSexo(
														myApplication
																.getCodigoUsuario(),
														sexoSeleccionado,
														activity);

										if (aux) {

											Toast.makeText(
													activity,
													activity.getResources()
															.getString(
																	R.string.datosper62),
													250).show();

											lblAcercade2.setText("Femenino");

											myApplication.getUsuario().setSexo(
													sexoSeleccionado);

											// Actualizamos el usuario guardado
											// en SharedPreferences
											guardarAplicacionParaPreferences(
													myApplication, activity);

										} else {

											Toast.makeText(
													activity,
													activity.getResources()
															.getString(
																	R.string.datosper63),
													250).show();

										}

									}

								}
							});

					builder.setNegativeButton(activity.getResources()
							.getString(R.string.cancelar),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});

					builder.show();

				}
			});
			// Fin de cambiar sexo

			AnalyticsApp analyticsApp = (AnalyticsApp) activity
					.getApplication();
			Tracker t = analyticsApp.getTracker(TrackerName.APP_TRACKER);
			t.setScreenName("Pantalla Ajustes Personales");
			t.send(new HitBuilders.AppViewBuilder().build());

			break;
		}

	}

	/**
	 * Trims only for the regex match; the length check uses the untrimmed string.
	 */
	private boolean comprobarEmail(String e) {
		return ((e.trim().matches(emailPattern) && e.length() > 0));
	}

	// Comprobar campos vacios.
	private boolean comprobarNombre(String e) {
		// Used for names, surnames and both password entries; the only rule it enforces is a
		// non-zero length.
		return ((e.length() > 0));
	}

	// Date picker fecha
	public void setCurrentDateOnView() {
		// Takes today's date from the default Calendar, so the picker opens on the current day
		// rather than on the stored birth date.
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Runs when the user confirms a date in the picker. It builds a "year-month-day" string for
	 * actualizarAjustesFecha and, on success, shows "day/month/year" and saves the new date in the
	 * user and in preferences. For example, picking 5 March 1990 gives selectedMonth 2, fechasql
	 * "1990-3-5" with no zero padding, and the label "5/3/1990".
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			añosel = selectedYear;
			messel = selectedMonth + 1;
			diasel = selectedDay;

			String fechasql = añosel + "-" + messel + "-" + diasel;

			Boolean aux = myApplication.actualizarAjustesFecha(
					myApplication.getCodigoUsuario(), fechasql, activity);

			if (aux) {

				Toast.makeText(activity,
						activity.getResources().getString(R.string.datosper52),
						250).show();

				lblMonedero.setText(diasel + "/" + messel + "/" + añosel);

				// The unpadded SQL-style string is what gets stored as the new birth date.
				myApplication.getUsuario().setFecha_nacimiento(fechasql);

				// Actualizamos el usuario guardado
				// en SharedPreferences
				guardarAplicacionParaPreferences(myApplication, activity);

			} else {

				Toast.makeText(activity,
						activity.getResources().getString(R.string.datosper53),
						250).show();

			}

		}
	};

	/**
	 * Builds the dialog for DATE_DIALOG_ID only and returns null for any other id. The picker
	 * starts at the year, month and day fields, uses the Holo Panel theme on API 11 and later, and
	 * can be dismissed with back.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			DatePickerDialog dia;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

				dia = new DatePickerDialog(this,
						android.R.style.Theme_Holo_Panel, datePickerListener, year,
						month, day);

			} else {

				dia = new DatePickerDialog(this, datePickerListener, year,
						month, day);
			}

			dia.setTitle(activity.getResources().getString(
					R.string.datosper51));
			dia.setCancelable(true);

			return dia;
		}
		return null;
	}

	/**
	 * The home or up button closes the screen through onBackPressed so the edited object is
	 * returned; every other item goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean retorno = false;

		switch (item.getItemId()) {

		// boton Salir
		case android.R.id.home:
			onBackPressed();
			finish();
			retorno = true;
			break;

		default:
			retorno = super.onOptionsItemSelected(item);
			break;
		}
		return retorno;

	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	// Guardado, carga, inicializacion de preferencias para Aplicacion_sinactivity.
	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion) {

		// The whole object is serialized to JSON by Gson, which is the same format that
		// cargarAplicacionParaIntent reads back.
		Gson gson = new Gson();
		String json = gson.toJson(aplicacion);

		return json;
	}

	public Aplicacion_sinactivity cargarAplicacionParaIntent(String carga) {

		Aplicacion_sinactivity aplicacion = null;

		Gson gson = new Gson();
		// The TypeToken gives Gson the target type for deserialization.
		Type type = new TypeToken<Aplicacion_sinactivity>() {
		}.getType();
		Aplicacion_sinactivity obj = gson.fromJson(carga, type);

		if (obj != null) {
			aplicacion = obj;
		}

		return aplicacion;
	}

	/**
	 * Overwrites the "aplicacion" key in the private "Misdatos" preferences with the full object
	 * as JSON. commit writes synchronously on the calling thread, here the UI thread.
	 */
	public void guardarAplicacionParaPreferences(
			Aplicacion_sinactivity aplicacion, Activity activity) {

		Gson gson = new Gson();
		String json = gson.toJson(aplicacion);

		SharedPreferences preferences = activity.getSharedPreferences(
				"Misdatos", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putString("aplicacion", json);
		editor.commit();

	}

	// //////////////////////////////////
	// Codificacion MD5
	// /////////////////////////////////

	private static final String md5(final String s) {

		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF turns a negative byte into 0..255, and the loop below pads to
				// two digits. For example, byte -1 gives "ff" and byte 10 gives "a", padded to
				// "0a".
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return "";
	}

	// //////////////////////////////////
	// Fin de Codificacion MD5
	// /////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	// Fin de Guardado, carga, inicializacion de preferencias. Aplicacion_sinactivity
	// ////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onBackPressed() {

		Intent myIntent = new Intent();
		myIntent.putExtra("app", guardarAplicacionParaIntent(myApplication));
		setResult(RESULT_OK, myIntent);
		finish();
	}

}
