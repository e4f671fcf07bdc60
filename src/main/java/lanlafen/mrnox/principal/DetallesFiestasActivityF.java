/*
 * Shows the FichaEntrada fetched for id_entrada inside one fragment container, and runs a ticket
 * purchase as a stack of CompraFragment steps layered over it in that same container. onCreate
 * decodes the intent extras and starts a worker thread that fetches the record, then posts back
 * through handler to place a DetallesFiestasActivityFragment. MostrarCompra, MostrarCompra2 and
 * MostrarCompra3 add step fragments to the back stack, while key marks an open purchase and
 * pasoCompra counts the steps that back presses must undo. Back, the home button and step 7 unwind
 * that stack and rebuild the record view through ActualizarFichaEntrada. Gson helpers move
 * Aplicacion_sinactivity through intent strings and SharedPreferences.
 */
package lanlafen.mrnox.principal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import lanlafen.mrnox.R;
import lanlafen.mrnox.analytics.AnalyticsApp;
import lanlafen.mrnox.circulo.ProgressWheel;
import lanlafen.mrnox.circulo.RoundedImageView;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.Compras;
import lanlafen.mrnox.objetos.EntradasHoy;
import lanlafen.mrnox.objetos.FichaEntrada;
import lanlafen.mrnox.objetos.Fiestas;
import lanlafen.mrnox.objetos.RespuestaCompra;
import lanlafen.mrnox.objetos.ResultadoSaldoActualUsuario;

/**
 * Every fragment change targets R.id.entradas_detallesFragment. The record fragment is placed with
 * replace, and purchase steps are placed with add, so each step is drawn over whatever is already
 * in the container.
 */
public class DetallesFiestasActivityF extends ActionBarActivity {

    /**
     * Alias of this, so the anonymous listener, thread and runnable can pass the activity as a
     * Context to fragments and to myApplication calls.
     */
    private Activity activity;

    /**
     * Decoded from the "aplicacion" extra, and stays null when that extra is absent. Every record
     * fetch, balance query and purchase call goes through it.
     */
    private Aplicacion_sinactivity myApplication;

    /**
     * Written by the worker thread in onCreate and read on the UI thread after handler.post, then
     * rewritten by each ActualizarFichaEntrada. While it is null, title resets are skipped and no
     * record fragment is placed.
     */
    private FichaEntrada myFichaEntrada;
    /**
     * Holds a Fiestas decoded from the "entradashoy" extra, despite the name. It is passed
     * unchanged to the record fragment in modes 0 and 1.
     */
    private Fiestas myEntradasHoy;
    private ImageView imageViewtipoentrada;
    private RoundedImageView imagenPortadaImageView;
    private TextView tituloTextView;
    /**
     * Runs a single fetch in onCreate and is not restarted later.
     */
    private Thread thread;
    /**
     * 1 while a purchase is open, 0 at the record view. Every MostrarCompra method sets it to 1 on
     * entry; step 7, the default branches and the home handler set it back to 0. The home button
     * only unwinds purchase fragments while it is 1.
     */
    private int key;

    /**
     * Purchase carried between MostrarCompra3 steps. Cases 2, 3, 4 and 6 replace it with the
     * caller's Compras, and case 5 reads whatever an earlier step left here.
     */
    private Compras myCompras;
    /**
     * Counts numbered purchase steps: cases 1 to 6 raise it and onBackPressed lowers it.
     * onBackPressed treats reaching exactly 0 as a cancelled purchase. Step 7 of MostrarCompra2
     * and MostrarCompra3 and the home handler reset it to 0.
     */
    private int pasoCompra = 0;
    private Button button_comprar;
    /**
     * Created on the UI thread in onCreate, so runnables the worker posts here run on the main
     * thread, where views and fragments can be touched.
     */
    private Handler handler;
    /**
     * Record id read from extras, 0 when absent, and passed to every devolverFichaFiesta call.
     */
    private int id_entrada;

    private int id_discoteca = 0;
    private int id_tipo_entrada;
    private String nombre_discoteca;
    private String validez_discoteca;
    private String dia_semana;
    /**
     * Last balance reply, stored by MostrarCompra3 cases 2 and 5. Only getResultado() == 1 lets
     * those cases add a fragment.
     */
    private ResultadoSaldoActualUsuario resultadoSaldo;

    // FONT
    private Typeface tf;

    private ProgressWheel wheel;

    private int es_generica;

    /**
     * Picks the record fragment constructor. 0 (also the default when the extra is missing) and 1
     * pass myEntradasHoy; 2 passes nombre_discoteca, validez_discoteca and codigo_entrada instead.
     */
    private int es_mis_entradas;
    /**
     * Forwarded to the record fragment only in mode 2.
     */
    private int codigo_entrada;

    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    private TextView textView5;
    private TextView textView51;
    private TextView textView52;
    private TextView textView6;
    private TextView textView7;
    private TextView textView_titulo;
    private TextView textView8;
    private TextView textView9;
    private TextView textView10;
    private TextView textView11;
    private TextView textView12;
    private TextView textView13;

    /**
     * Sets up the action bar, starts the progress wheel, decodes extras and launches the fetch.
     * The record fragment appears later, when the posted runnable runs on the main thread.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById call for the wheel and before any transaction targets
        // R.id.entradas_detallesFragment.
        setContentView(R.layout.entradas_detallesa);
        // enable Strick mode normal operation
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        // permitAll lifts StrictMode's checks for the main thread. MostrarCompra3 and
        // ActualizarFichaEntrada call myApplication methods directly on that thread.
        StrictMode.setThreadPolicy(policy);



        //FONT
        tf = Typeface.createFromAsset(getAssets(), "Signika-Regular.ttf");

        // Assigned early; the title listener, the worker runnable and every MostrarCompra method
        // read it later.
        activity = this;

        // Only this branch shows tituloTextView, and every later title change in the class
        // writes into it. Tapping the title behaves like back followed by finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            // Habilitar el Up Button
            getSupportActionBar().setHomeButtonEnabled(true);
            // The home button stays enabled but shows no up arrow. The custom title view set up
            // below carries its own back click.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayUseLogoEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.negro)));

            // Inflated without a parent; it is shown only once setCustomView attaches it to the
            // action bar.
            View v = LayoutInflater.from(this).inflate(R.layout.action_bar_principal,null);
            tituloTextView = (TextView) v.findViewById(R.id.textView_actionbar_titulo);
            Typeface font = Typeface.createFromAsset(getAssets(), "Signika-Bold.ttf" );
            tituloTextView.setTypeface(font);
            tituloTextView.setTextColor(Color.WHITE);
            tituloTextView.setText(activity.getResources().getString(R.string.app_name_titulo));
            tituloTextView.setTextSize(20);

            tituloTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls this class's onBackPressed, so pasoCompra is lowered and a cancel may
                    // be reported before finish closes the activity.
                    onBackPressed();
                    finish();
                }
            });

            getSupportActionBar().setCustomView(v);
            getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        } else {
            // Habilitar el Up Button
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Never attached to any layout. It exists so later setText calls on tituloTextView
            // have an object to write into on older versions.
            tituloTextView = new TextView(this);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.negro)));
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // progressBar
        wheel = (ProgressWheel) findViewById(R.id.progressWheel1);
        wheel.setBarColor(getResources().getColor(R.color.azul));
        wheel.setRimColor(getResources().getColor(R.color.gris_fondoazul));
        wheel.setVisibility(View.VISIBLE);
        // Spins until the posted runnable hides it, which happens whether the fetch succeeded or
        // not.
        wheel.spin();


        // Se recoge un objeto Bundle desde el Intent
        Bundle extras = getIntent().getExtras();

        // Without extras every decoded field keeps its default: myApplication and myEntradasHoy
        // stay null, and id_entrada and es_mis_entradas stay 0.
        if (extras != null) {

            // Decoded before the worker starts, because the thread's first action is a call on
            // myApplication.
            myApplication = cargarAplicacionParaIntent(extras.getString("aplicacion"));
            es_generica = extras.getInt("es_generica");
            id_entrada = extras.getInt("id_entrada");
            // Names its default explicitly, although getInt already returns 0 for a missing key.
            es_mis_entradas = extras.getInt("mis_entradas", 0);
            codigo_entrada = extras.getInt("codigo_entrada");
            nombre_discoteca = extras.getString("nombre_discoteca");
            validez_discoteca = extras.getString("validez");
            myEntradasHoy = cargarFiestasParaIntent(extras.getString("entradashoy"));

        }

        // Fetches off the main thread and hands the result back through handler. handler is
        // assigned below before start(), so it is set by the time run() reaches post.
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Any failure, including a null myApplication, is caught as Throwable and
                    // printed. myFichaEntrada then stays null, and the runnable below only hides
                    // the wheel.
                    myFichaEntrada = myApplication.devolverFichaFiesta(id_entrada, activity);

                } catch (Throwable t) {
                    t.printStackTrace();
                }

                // Posting is needed because the view updates and fragment transaction below must
                // run on the main thread, not on this worker.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // ocultar progressbar
                        wheel.setVisibility(View.GONE);
                        wheel.stopSpinning();

                        // The title switches to the record name and the fragment is placed only
                        // after a successful fetch.
                        if (myFichaEntrada != null) {
                            tituloTextView.setText(myFichaEntrada.getNombre_entrada());
                            Fragment auxfragment = null;
                            if (es_mis_entradas == 0) {
                                auxfragment = new DetallesFiestasActivityFragment(myFichaEntrada,myEntradasHoy, myApplication, activity);
                            } else if (es_mis_entradas == 1) {
                                auxfragment = new DetallesFiestasActivityFragment(myFichaEntrada, myEntradasHoy,myApplication, activity, es_mis_entradas);
                            } else if (es_mis_entradas == 2) {
                                auxfragment = new DetallesFiestasActivityFragment(myFichaEntrada, nombre_discoteca, validez_discoteca, myApplication, activity,es_mis_entradas, codigo_entrada);
                            }

                            // insertar el fragment en el layout de la actividad.
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            // replace swaps out whatever is in the container. It is not added to
                            // the back stack, so back from the record view finishes the activity
                            // instead of undoing this step.
                            fragmentTransaction.replace(R.id.entradas_detallesFragment, auxfragment);
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.commit();

                            // The screen view is reported only for a fetched record. The cast
                            // requires the application object to be an AnalyticsApp.
                            Tracker t = ((AnalyticsApp) activity.getApplication()).getTracker(AnalyticsApp.TrackerName.APP_TRACKER);
                            t.setScreenName("Ficha Eventos");
                            t.send(new HitBuilders.AppViewBuilder().build());
                        }
                    }
                });

            }
        };

        // Constructed here on the UI thread so it binds to the main looper. It must exist before
        // thread.start() below.
        handler = new Handler();
        thread.start();
    }

    /**
     * Opens the purchase with CompraFragment1 under the tag "menu_compra". The default branches of
     * MostrarCompra2 and MostrarCompra3 and the home handler look up that tag to close it. Unlike
     * the numbered steps, this method does not raise pasoCompra.
     */
    public void MostrarCompra() {
        key = 1;
        // cambiar directamente el texto del titulo
        tituloTextView.setText(activity.getResources().getString(R.string.compra_titulo));
        // instancia para usar mas fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // instanciar el fragment
        CompraFragment1 myFragment=  new CompraFragment1(activity);
        // add keeps the record fragment underneath; the step is drawn over it in the same
        // container.
        fragmentTransaction.add(R.id.entradas_detallesFragment,myFragment,"menu_compra");
        // Pushed with a null name, so entries can only be popped one at a time or by id, which is
        // how the unwinding code does it.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
    }
    /**
     * Fetches the record again on the calling thread and swaps in a new record fragment, using the
     * same mode rules as onCreate. Nothing changes if the fetch returns null.
     */
    private void ActualizarFichaEntrada() {

        myFichaEntrada = myApplication.devolverFichaFiesta(id_entrada, activity);
        if (myFichaEntrada != null) {
            tituloTextView.setText(myFichaEntrada.getNombre_entrada());
            Fragment auxfragment = null;
            if (es_mis_entradas == 0) {
                auxfragment = new DetallesFiestasActivityFragment(myFichaEntrada, myEntradasHoy,myApplication, activity);
            } else if (es_mis_entradas == 1) {
                auxfragment = new DetallesFiestasActivityFragment(myFichaEntrada, myEntradasHoy, myApplication, activity, es_mis_entradas);
            } else if (es_mis_entradas == 2) {
                auxfragment = new DetallesFiestasActivityFragment(myFichaEntrada, nombre_discoteca,validez_discoteca, myApplication, activity, es_mis_entradas, codigo_entrada);
            }
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.entradas_detallesFragment, auxfragment);
            // No transition, so the refresh after a purchase or a cancel does not animate.
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
            fragmentTransaction.commit();
        }
    }
    /**
     * Drives the purchase by step number. 1 to 6 each add one step fragment to the back stack, 7
     * closes the purchase and refreshes the record, and any other value closes the "menu_compra"
     * fragment. Only cases 3 and 4 read saldo; only cases 2, 3, 4 and 6 read c.
     */
    public void MostrarCompra3(int paso,Compras c,double saldo,Boolean isFiesta) {
        // The purchase title is set for every paso, including 7 and the default. Those two put the
        // record name back afterwards when myFichaEntrada is set.
        key = 1;
        // cambiar directamente el texto del titulo
        tituloTextView.setText(activity.getResources().getString(R.string.compra_titulo));
        // instancia para usar mas fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        RespuestaCompra res = null;
        switch (paso) {
            case 1: {
                // Raised before any check, so this call is counted even when a later condition
                // leaves nothing added.
                pasoCompra++;
                // instanciar el fragment
                CompraFragment1 myFragment1 = new CompraFragment1(activity,isFiesta);
                fragmentTransaction.add(R.id.entradas_detallesFragment, myFragment1, "menu_compra1");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                fragmentTransaction.commit();
                break;
            }
            case 2: {
                pasoCompra++;
                // instanciar el fragment
                myCompras = new Compras();
                // The new Compras just built is discarded, and myCompras becomes the caller's own
                // object. Later changes such as setId_usuario therefore also reach the caller's
                // instance.
                myCompras = c;
                resultadoSaldo = new ResultadoSaldoActualUsuario();
                // Synchronous balance query on the UI thread for the current user; its reply picks
                // the next fragment.
                resultadoSaldo = myApplication.consultarSaldoActualUsuario(myApplication.getUsuario().getId(),this);

                // Nothing is added unless the reply reports 1 and at least one unit is selected.
                if (resultadoSaldo.getResultado() == 1) {
                    if (myCompras.getUnidades() > 0) {
                        // A balance that covers the total goes straight to CompraFragment5, with
                        // the user id stamped on the purchase; an equal balance counts as enough.
                        // Example: balance 30.0 with total 25.0 goes to fragment 5; with total
                        // 40.0 it goes to CompraFragment2.
                        if (resultadoSaldo.getSaldo_actual() >= myCompras.getPrecio_total()){
                            myCompras.setId_usuario(myApplication.getUsuario().getId());
                            CompraFragment5 myFragment5 = new CompraFragment5(activity, myCompras, resultadoSaldo.getSaldo_actual(), isFiesta);
                            fragmentTransaction.add(R.id.entradas_detallesFragment, myFragment5, "menu_compra5");
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                            fragmentTransaction.commit();
                        }else{
                            // This branch passes the queried balance and leaves the purchase's
                            // id_usuario as the caller set it.
                            CompraFragment2 myFragment2 = new CompraFragment2(activity,myCompras,resultadoSaldo.getSaldo_actual(),isFiesta);
                            fragmentTransaction.add(R.id.entradas_detallesFragment, myFragment2, "menu_compra2");
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                            fragmentTransaction.commit();
                        }

                    }
                }

                break;
            }
            case 3: {
                pasoCompra++;
                // instanciar el fragment

                myCompras = new Compras();
                myCompras = c;

                // Zero or negative units add nothing, although pasoCompra has already been raised.
                if (myCompras.getUnidades() > 0) {

                    // The balance passed here is the caller's saldo argument, not a fresh query as
                    // in case 2.
                    CompraFragment3 myFragment3 = new CompraFragment3(activity,myApplication.getUsuario().getId(),saldo,myCompras.getPrecio_total(),myCompras,isFiesta  );
                    fragmentTransaction.add(R.id.entradas_detallesFragment, myFragment3, "menu_compra3");
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                    fragmentTransaction.commit();

                }

                break;
            }
            // Takes c whole, with no units check of the kind cases 2 and 3 apply.
            case 4: {
                pasoCompra++;
                // instanciar el fragment
                myCompras = new Compras();
                myCompras = c;

                CompraFragment4 myFragment4;
                // The flag passed to CompraFragment4 is saldo > 50.0, strictly. saldo 50.00 passes
                // false and 50.01 passes true.
                if(saldo > (double)50.00){
                    myFragment4 = new CompraFragment4(activity,myApplication.getUsuario().getId(),saldo,myApplication, myCompras, true,isFiesta);
                }else{
                    myFragment4 = new CompraFragment4(activity,myApplication.getUsuario().getId(),saldo,myApplication, myCompras,false,isFiesta);
                }


                fragmentTransaction.add(R.id.entradas_detallesFragment, myFragment4, "menu_compra4");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                fragmentTransaction.commit();
                break;
            }
            // Same choice as case 2, but made on the stored myCompras and ignoring c. An earlier
            // case 2, 3, 4 or 6 must have set myCompras first.
            case 5: {
                pasoCompra++;
                // instanciar el fragment

                resultadoSaldo = new ResultadoSaldoActualUsuario();
                resultadoSaldo = myApplication.consultarSaldoActualUsuario(myApplication.getUsuario().getId(),this);

                if (resultadoSaldo.getResultado() == 1) {
                    if (myCompras.getUnidades() > 0) {
                        if (resultadoSaldo.getSaldo_actual() >= myCompras.getPrecio_total()){
                            myCompras.setId_usuario(myApplication.getUsuario().getId());
                            CompraFragment5 myFragment5 = new CompraFragment5(activity, myCompras, resultadoSaldo.getSaldo_actual(),isFiesta);
                            fragmentTransaction.add(R.id.entradas_detallesFragment, myFragment5, "menu_compra5");
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                            fragmentTransaction.commit();
                        }else{
                            CompraFragment2 myFragment2 = new CompraFragment2(activity,myCompras,resultadoSaldo.getSaldo_actual(),isFiesta);
                            fragmentTransaction.add(R.id.entradas_detallesFragment, myFragment2, "menu_compra2");
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                            fragmentTransaction.commit();
                        }
                    }
                }

                break;
            }
            // Sends the purchase through comprarEntradaDiscoteca and shows CompraFragment6 with
            // the reply.
            case 6: {
                pasoCompra++;
                // instanciar el fragment
                myCompras = new Compras();
                myCompras = c;

                // With a null c the purchase calls are skipped and CompraFragment6 receives a null
                // res.
                if (myCompras != null) {
                    // actualizar ultimo bloque de este usuario
                    myApplication.actulizarUltimoBloqueoUsuario(myApplication.getCodigoUsuario(), activity);
                    myCompras.setId_bloqueo(myApplication.getUsuario().getId_ultimo_bloqueo());
                    res = new RespuestaCompra();
                    res = myApplication.comprarEntradaDiscoteca(myCompras,this);
                    // The whole Aplicacion_sinactivity is written back to SharedPreferences after
                    // the purchase, so cargarAplicacionParaPreferences returns the post-purchase
                    // state.
                    guardarAplicacionParaPreferences(myApplication,activity);
                }

                CompraFragment6 myFragment6 = new CompraFragment6(activity,res,isFiesta);
                fragmentTransaction.add(R.id.entradas_detallesFragment, myFragment6, "menu_compra6");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                fragmentTransaction.commit();
                break;
            }

            // Closes the purchase and returns to a rebuilt record view. This case does not raise
            // pasoCompra.
            case 7: {

                // Localizar el fragment y removerlo  atraves del tag asignado al crearlo
                CompraFragment1 f1 = (CompraFragment1) getSupportFragmentManager().findFragmentByTag("menu_compra1");
                // For each tag from menu_compra1 to menu_compra6, the fragment is looked up and
                // one back-stack pop is requested. popBackStack only queues the pop, which runs
                // after this method returns.
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentManager.popBackStack();
                if (f1 != null) {
                    fragmentTransaction.remove(f1);
                }
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);

                // Localizar el fragment y removerlo  atraves del tag asignado al crearlo
                CompraFragment2 f2 = (CompraFragment2) getSupportFragmentManager().findFragmentByTag("menu_compra2");
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentManager.popBackStack();
                if (f2 != null) {
                    fragmentTransaction.remove(f2);
                }
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);

                // Localizar el fragment y removerlo  atraves del tag asignado al crearlo
                CompraFragment3 f3 = (CompraFragment3) getSupportFragmentManager().findFragmentByTag("menu_compra3");
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentManager.popBackStack();
                if (f3 != null) {
                    fragmentTransaction.remove(f3);
                }
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);

                // Localizar el fragment y removerlo  atraves del tag asignado al crearlo
                CompraFragment4 f4 = (CompraFragment4) getSupportFragmentManager().findFragmentByTag("menu_compra4");
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentManager.popBackStack();
                if (f4 != null) {
                    fragmentTransaction.remove(f4);
                }
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);

// Localizar el fragment y removerlo  atraves del tag asignado al crearlo
                CompraFragment5 f5 = (CompraFragment5) getSupportFragmentManager().findFragmentByTag("menu_compra5");
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentManager.popBackStack();
                if (f5 != null) {
                    fragmentTransaction.remove(f5);
                }
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);

// Localizar el fragment y removerlo  atraves del tag asignado al crearlo
                CompraFragment6 f6 = (CompraFragment6) getSupportFragmentManager().findFragmentByTag("menu_compra6");
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentManager.popBackStack();
                if (f6 != null) {
                    fragmentTransaction.remove(f6);
                }
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);

                // Read before the queued pops run, so the count still includes every entry on the
                // stack.
                int backStackCount = fragmentManager.getBackStackEntryCount();
                // Popping an entry's id inclusively also pops every entry above it. The first pass
                // (index 0) therefore already covers the whole stack, and later ids fall inside
                // that same pop.
                for (int i = 0; i < backStackCount; i++) {
                    // Obtener el id del BackEntry.
                    int backStackId = fragmentManager.getBackStackEntryAt(i).getId();

                    // El metodo "popBackStack" del FragmentManager, removera todos los fragment del BakcStack

                    fragmentManager.popBackStack(
                            backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }

                if (myFichaEntrada != null) {
                    tituloTextView.setText(myFichaEntrada.getNombre_entrada());
                }

                // variable para al boton atras no reacione en el menu raiz
                key = 0;
                // With pasoCompra at 0, the next back press takes it to -1 and reports no cancel.
                // ActualizarFichaEntrada then rebuilds the record view from a fresh fetch.
                pasoCompra = 0;

                // actualizar la ficha de la entrada
                ActualizarFichaEntrada();

                break;
            }
            // key was set to 1 at the top of this method, so the check below always holds here.
            // The branch pops one entry and restores the record title, leaving pasoCompra
            // unchanged.
            default: {
                if (key == 1) {
                    // variable para al boton atras no reacione en el menu raiz
                    key = 0;
                    // Localizar el fragment y removerlo  atraves del tag asignado al crearlo
                    CompraFragment1 f = (CompraFragment1) getSupportFragmentManager().findFragmentByTag("menu_compra");
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentManager.popBackStack();
                    if (f != null) {
                        fragmentTransaction.remove(f);
                    }
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);


                    if (myFichaEntrada != null) {
                        tituloTextView.setText(myFichaEntrada.getNombre_entrada());
                    }
                }
                break;
            }
        }
    }

    /**
     * Variant of MostrarCompra3 with no balance query and no purchase. Steps 2 to 6 build their
     * fragments from the activity alone; only step 1 receives auxFichaEntrada and isFiesta.
     */
    public void MostrarCompra2(int paso,FichaEntrada auxFichaEntrada,Boolean isFiesta) {


        key = 1;
        // cambiar directamente el texto del titulo
        tituloTextView.setText(activity.getResources().getString(R.string.compra_titulo));
        // instancia para usar mas fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Each numbered case adds its fragment under the same tags MostrarCompra3 uses, so the
        // unwinding code finds either flow's fragments.
        switch (paso) {
            case 1: {
                pasoCompra++;
                // instanciar el fragment
                CompraFragment1 myFragment1=  new CompraFragment1(activity,auxFichaEntrada,isFiesta);
                fragmentTransaction.add(R.id.entradas_detallesFragment,myFragment1,"menu_compra1");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                fragmentTransaction.commit();
                break;
            }
            case 2: {
                pasoCompra++;
                // instanciar el fragment
                CompraFragment2 myFragment2 = new CompraFragment2(activity);
                fragmentTransaction.add(R.id.entradas_detallesFragment, myFragment2, "menu_compra2");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                fragmentTransaction.commit();
                break;
            }
            case 3: {
                pasoCompra++;
                // instanciar el fragment
                CompraFragment3 myFragment3 = new CompraFragment3(activity);
                fragmentTransaction.add(R.id.entradas_detallesFragment, myFragment3, "menu_compra3");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                fragmentTransaction.commit();
                break;
            }
            case 4: {
                pasoCompra++;
                // instanciar el fragment
                CompraFragment4 myFragment4 = new CompraFragment4(activity);
                fragmentTransaction.add(R.id.entradas_detallesFragment, myFragment4, "menu_compra4");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                fragmentTransaction.commit();
                break;
            }
            case 5: {
                pasoCompra++;
                // instanciar el fragment
                CompraFragment5 myFragment5 = new CompraFragment5(activity);
                fragmentTransaction.add(R.id.entradas_detallesFragment, myFragment5, "menu_compra5");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                fragmentTransaction.commit();
                break;
            }
            case 6: {
                pasoCompra++;
                // instanciar el fragment
                CompraFragment6 myFragment6 = new CompraFragment6(activity);
                fragmentTransaction.add(R.id.entradas_detallesFragment, myFragment6, "menu_compra6");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                fragmentTransaction.commit();
                break;
            }

            // Same per-tag unwinding as step 7 of MostrarCompra3, with one more pop for
            // "menu_compra7". It has no back-stack loop and no record refresh; it only resets the
            // title, key and pasoCompra.
            case 7: {
                // Localizar el fragment y removerlo  atraves del tag asignado al crearlo
                CompraFragment1 f1 = (CompraFragment1) getSupportFragmentManager().findFragmentByTag("menu_compra1");
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentManager.popBackStack();
                if (f1 != null) {
                    fragmentTransaction.remove(f1);
                }
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);

                // Localizar el fragment y removerlo  atraves del tag asignado al crearlo
                CompraFragment2 f2 = (CompraFragment2) getSupportFragmentManager().findFragmentByTag("menu_compra2");
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentManager.popBackStack();
                if (f2 != null) {
                    fragmentTransaction.remove(f2);
                }
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);

                // Localizar el fragment y removerlo  atraves del tag asignado al crearlo
                CompraFragment3 f3 = (CompraFragment3) getSupportFragmentManager().findFragmentByTag("menu_compra3");
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentManager.popBackStack();
                if (f3 != null) {
                    fragmentTransaction.remove(f3);
                }
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);

                // Localizar el fragment y removerlo  atraves del tag asignado al crearlo
                CompraFragment4 f4 = (CompraFragment4) getSupportFragmentManager().findFragmentByTag("menu_compra4");
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentManager.popBackStack();
                if (f4 != null) {
                    fragmentTransaction.remove(f4);
                }
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);

                // Localizar el fragment y removerlo  atraves del tag asignado al crearlo
                CompraFragment5 f5 = (CompraFragment5) getSupportFragmentManager().findFragmentByTag("menu_compra5");
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentManager.popBackStack();
                if (f5 != null) {
                    fragmentTransaction.remove(f5);
                }
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);

                // Localizar el fragment y removerlo  atraves del tag asignado al crearlo
                CompraFragment6 f6 = (CompraFragment6) getSupportFragmentManager().findFragmentByTag("menu_compra6");
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentManager.popBackStack();
                if (f6 != null) {
                    fragmentTransaction.remove(f6);
                }
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);


                // Localizar el fragment y removerlo  atraves del tag asignado al crearlo
                CompraFragment6 f7 = (CompraFragment6) getSupportFragmentManager().findFragmentByTag("menu_compra7");
                // The result of this lookup is cast to CompraFragment6, so the fragment stored
                // under "menu_compra7" has to be one.
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentManager.popBackStack();
                if (f7 != null) {
                    fragmentTransaction.remove(f7);
                }
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);

                // The record name comes back only if some fetch has already succeeded.
                if (myFichaEntrada != null) {
                    tituloTextView.setText(myFichaEntrada.getNombre_entrada());
                }

                // variable para al boton atras no reacione en el menu raiz
                key = 0;
                pasoCompra = 0;

                break;
            }
            // key was just set to 1 at the top of this method, so this branch always runs for an
            // unmatched paso.
            default: {
                if (key == 1) {
                    // variable para al boton atras no reacione en el menu raiz
                    key = 0;
                    // Localizar el fragment y removerlo  atraves del tag asignado al crearlo
                    CompraFragment1 f = (CompraFragment1) getSupportFragmentManager().findFragmentByTag("menu_compra");
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentManager.popBackStack();
                    if (f != null) {
                        fragmentTransaction.remove(f);
                    }
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);


                    if (myFichaEntrada != null) {
                        tituloTextView.setText(myFichaEntrada.getNombre_entrada());
                    }
                }
                break;
            }
        }
    }

    /**
     * Tracks purchase depth. Each press lowers pasoCompra, and the press that brings it to exactly
     * 0 counts as a cancel. Example: after steps 1 and 2 the count is 2; the first back pops step
     * 2 (now 1), the second reports the cancel and pops step 1 (now 0). A press on the record view
     * makes it -1 and only the super call runs.
     */
    public void onBackPressed() {
        pasoCompra--;
        // Only the press that reaches exactly 0 refreshes the record, shows the cancel toast and
        // reports the cancelled-purchase screen. Once below 0, no later press matches until steps
        // raise the count again.
        if (pasoCompra == 0) {
            if(myFichaEntrada != null){
                tituloTextView.setText(myFichaEntrada.getNombre_entrada());
            }
            // actualizar la ficha de la entrada
            ActualizarFichaEntrada();
            Toast.makeText(getApplicationContext(),"Proceso de compra cancelado",Toast.LENGTH_SHORT).show();
            //mostrar en la consola el loggin cancela
            Tracker t = ((AnalyticsApp) activity.getApplication()).getTracker(AnalyticsApp.TrackerName.APP_TRACKER);
            t.setScreenName("Ficha Eventos Compra Cancelada");
            t.send(new HitBuilders.AppViewBuilder().build());
        }
        // Runs on every press. It pops the top back-stack entry or, when the stack is empty,
        // finishes the activity.
        super.onBackPressed();
    }

    /**
     * Adds the share item handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_detalles_entradas, menu);
        return super.onCreateOptionsMenu(menu);

    }

    /**
     * Handles share and the home button and returns true for both. Any other item is left to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_compartir:
                Compartir();
                break;
            // With a purchase open (key 1), the home button tears down the purchase fragments,
            // reports the cancel and refreshes the record. Otherwise it behaves like back and then
            // finishes.
            case android.R.id.home:
                // si esta comprando regresar a la ficha y borrar todos los fragment de compra
                if (key == 1) {
                    // variable para al boton atras no reacione en el menu raiz
                    key = 0;

                    // pasoCompra is zeroed here instead of counted down, so no later back press
                    // reports a second cancel for this purchase.
                    pasoCompra = 0;
                    // Localizar el fragment y removerlo  atraves del tag asignado al crearlo
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    fragmentManager.beginTransaction();
                    // Localizar el fragment y removerlo  atraves del tag asignado al crearlo
                    CompraFragment1 f1 = (CompraFragment1) getSupportFragmentManager().findFragmentByTag("menu_compra1");
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Each tag section requests one pop, seven in all counting "menu_compra"
                    // below. Requests beyond the stack's depth find nothing to pop.
                    fragmentManager.popBackStack();
                    if (f1 != null) {
                        fragmentTransaction.remove(f1);
                    }
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);

                    // Localizar el fragment y removerlo  atraves del tag asignado al crearlo
                    CompraFragment2 f2 = (CompraFragment2) getSupportFragmentManager().findFragmentByTag("menu_compra2");
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentManager.popBackStack();
                    if (f2 != null) {
                        fragmentTransaction.remove(f2);
                    }
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);

                    // Localizar el fragment y removerlo  atraves del tag asignado al crearlo
                    CompraFragment3 f3 = (CompraFragment3) getSupportFragmentManager().findFragmentByTag("menu_compra3");
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentManager.popBackStack();
                    if (f3 != null) {
                        fragmentTransaction.remove(f3);
                    }
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);

                    // Localizar el fragment y removerlo  atraves del tag asignado al crearlo
                    CompraFragment4 f4 = (CompraFragment4) getSupportFragmentManager().findFragmentByTag("menu_compra4");
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentManager.popBackStack();
                    if (f4 != null) {
                        fragmentTransaction.remove(f4);
                    }
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);

                    // Localizar el fragment y removerlo  atraves del tag asignado al crearlo
                    CompraFragment5 f5 = (CompraFragment5) getSupportFragmentManager().findFragmentByTag("menu_compra5");
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentManager.popBackStack();
                    if (f5 != null) {
                        fragmentTransaction.remove(f5);
                    }
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);

                    // Localizar el fragment y removerlo  atraves del tag asignado al crearlo
                    CompraFragment6 f6 = (CompraFragment6) getSupportFragmentManager().findFragmentByTag("menu_compra6");
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentManager.popBackStack();
                    if (f6 != null) {
                        fragmentTransaction.remove(f6);
                    }
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);

                    fragmentManager = getSupportFragmentManager();
                    // Localizar el fragment y removerlo  atraves del tag asignado al crearlo
                    CompraFragment1 f = (CompraFragment1) getSupportFragmentManager().findFragmentByTag("menu_compra");
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentManager.popBackStack();
                    if (f != null) {
                        fragmentTransaction.remove(f);
                    }
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                    if (myFichaEntrada != null) {
                        tituloTextView.setText(myFichaEntrada.getNombre_entrada());
                    }
                    Toast.makeText(getApplicationContext(),"Proceso de compra cancelado",Toast.LENGTH_SHORT).show();
                    // Requested after the pops. It replaces the record fragment with one built
                    // from a fresh fetch.
                    ActualizarFichaEntrada();
                    //mostrar en la consola el loggin cancela
                    Tracker t = ((AnalyticsApp) activity.getApplication()).getTracker(AnalyticsApp.TrackerName.APP_TRACKER);
                    t.setScreenName("Ficha Eventos Compra Cancelada");
                    t.send(new HitBuilders.AppViewBuilder().build());
                } else {
                    // This is the superclass back handling, not this class's onBackPressed, so
                    // pasoCompra is not lowered. finish then closes the activity even when super
                    // only popped an entry.
                    super.onBackPressed();
                    finish();
                }
                break;
            default:
                // Passes on the superclass's return value for unhandled items.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Opens the system chooser for a plain-text share. The subject is the app name; the body is
     * the textocompartir string, a space, then the linkmarket2 string.
     */
    public void Compartir() {
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.textocompartir) + " " + getResources().getString(R.string.linkmarket2));
        startActivity(Intent.createChooser(i, getResources().getString(R.string.tituloventanacompartir)));
    }

    /**
     * Only defers to the superclass; nothing is reloaded on resume.
     */
    protected void onResume() {
        super.onResume();

    }

    /**
     * Serializes the application object to a JSON string for use as an extra;
     * cargarAplicacionParaIntent reverses it.
     */
    public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion) {
        Gson gson = new Gson();
        String json = gson.toJson(aplicacion);
        return json;
    }

    /**
     * Parses JSON back into Aplicacion_sinactivity. A null string gives null, which is what
     * onCreate stores when the "aplicacion" extra is missing; malformed JSON makes Gson throw.
     */
    public Aplicacion_sinactivity cargarAplicacionParaIntent(String carga) {
        Aplicacion_sinactivity aplicacion = null;

        Gson gson = new Gson();
        // The anonymous TypeToken subclass captures the target type. For a non-generic class it
        // names the same type as the class literal.
        Type type = new TypeToken<Aplicacion_sinactivity>() {
        }.getType();
        Aplicacion_sinactivity obj = gson.fromJson(carga, type);
        // The result is obj whether or not this check passes.
        if (obj != null) {
            aplicacion = obj;
        }
        return aplicacion;
    }

    /**
     * Same parsing and null handling, for EntradasHoy.
     */
    public EntradasHoy cargarEntradasHoyParaIntent(String carga) {
        EntradasHoy aplicacion = null;

        Gson gson = new Gson();
        Type type = new TypeToken<EntradasHoy>() {
        }.getType();
        EntradasHoy obj = gson.fromJson(carga, type);
        if (obj != null) {
            aplicacion = obj;
        }
        return aplicacion;
    }

    /**
     * Same parsing and null handling, for Fiestas. onCreate uses it to decode the "entradashoy"
     * extra.
     */
    public Fiestas cargarFiestasParaIntent(String carga) {
        Fiestas aplicacion = null;

        Gson gson = new Gson();
        Type type = new TypeToken<Fiestas>() {
        }.getType();
        Fiestas obj = gson.fromJson(carga, type);
        if (obj != null) {
            aplicacion = obj;
        }
        return aplicacion;
    }

    /**
     * Stores the application object as JSON under "aplicacion" in the private "Misdatos"
     * preferences. cargarAplicacionParaPreferences reads the same file and key.
     */
    public void guardarAplicacionParaPreferences(Aplicacion_sinactivity aplicacion, Activity a) {
        Gson gson = new Gson();
        // convertimos el objeto aplicacion a String en formato JSON
        String json = gson.toJson(aplicacion);
        // guardamos el objeto aplicacion en memoria
        SharedPreferences preferences = a.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("aplicacion", json);
        // commit writes on the calling thread before returning; its success flag is ignored here.
        editor.commit();
    }

    public Aplicacion_sinactivity cargarAplicacionParaPreferences(Activity a) {
        SharedPreferences preferences = a.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);
        // A missing key gives null, which Gson turns into a null result.
        String carga = preferences.getString("aplicacion", null);
        Aplicacion_sinactivity aplicacion = null;

        Gson gson = new Gson();
        Type type = new TypeToken<Aplicacion_sinactivity>() {
        }.getType();
        Aplicacion_sinactivity obj = gson.fromJson(carga, type);
        if (obj != null) {
            aplicacion = obj;
        }
        return aplicacion;
    }

}
