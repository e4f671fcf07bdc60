package lanlafen.mrnox.principal;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lanlafen.mrnox.R;
import lanlafen.mrnox.adapter.MisPasesAdapter;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.Equipo;
import lanlafen.mrnox.objetos.MisPases;

/**
 * Shows one day's passes: the counts still to hand out and one list with the RRPP himself, his
 * team and his friends, or a placeholder panel when there is nobody. Reuses the
 * mis_listas_fragment layout without its state button.
 */
public class MisPasesFragmentLista extends Fragment {

	private static Aplicacion_sinactivity myAplicacion_sinactivity;
	private Activity activity;
	private static Typeface tf;
	private MisPases myPases = new MisPases();
	private int entradasRestantes;
	private int entradasCopaRestantes;
	private int copasRestantes;
	private String fecha;
	private ListView list;
	private LinearLayout linearLayout_privado;
	private MisPasesAdapter adapter;
	private TextView textView1;
	private TextView textView2;
	private TextView textView4;
	private TextView textView5;

	/**
	 * Application and typeface go into static fields shared by every instance, as in
	 * MisListasFragmentLista.
	 */
	public static MisPasesFragmentLista newInstance(MisPases pases, Activity actividad, Aplicacion_sinactivity myAplicacion,
			int entradas, int entradasCopa, int copas, String fecha) {
		MisPasesFragmentLista fragment = new MisPasesFragmentLista();
		fragment.myPases = pases;
		fragment.entradasRestantes = entradas;
		fragment.entradasCopaRestantes = entradasCopa;
		fragment.copasRestantes = copas;
		fragment.fecha = fecha;
		fragment.activity = actividad;
		myAplicacion_sinactivity = myAplicacion;
		tf = Typeface.createFromAsset(actividad.getAssets(), "Signika-Regular.ttf");
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.mis_listas_fragment, container, false);
		linearLayout_privado = (LinearLayout) rootView.findViewById(R.id.linearLayout_privado);
		list = (ListView) rootView.findViewById(R.id.listView_apuntados);
		rootView.findViewById(R.id.imageView1).setVisibility(View.GONE);
		rootView.findViewById(R.id.textView3).setVisibility(View.GONE);
		textView1 = (TextView) rootView.findViewById(R.id.textView1);
		textView2 = (TextView) rootView.findViewById(R.id.textView2);
		textView4 = (TextView) rootView.findViewById(R.id.textView4);
		textView5 = (TextView) rootView.findViewById(R.id.textView5);
		textView1.setTypeface(tf);
		textView2.setTypeface(tf);
		textView4.setTypeface(tf);
		textView5.setTypeface(tf);

		textView1.setText("Pases por repartir");
		textView4.setText("Yo, mi equipo y mis amigos");
		mostrarContadores();

		// One list, so the single adapter keeps the remaining counts the same for every row. The
		// rows are the model's own Equipo objects, so the adapter's changes to them stay.
		List<Equipo> filas = new ArrayList<Equipo>();
		filas.addAll(myPases.getMyCanjeos());
		filas.addAll(myPases.getMyEquipo());
		filas.addAll(myPases.getMyAmigos());

		if (filas.size() > 0) {
			linearLayout_privado.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
			adapter = new MisPasesAdapter(activity, filas, myAplicacion_sinactivity, entradasRestantes,
					entradasCopaRestantes, copasRestantes, fecha, this);
			list.setAdapter(adapter);
		} else {
			linearLayout_privado.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);
			textView5.setText("No tienes pases para repartir");
		}

		return rootView;
	}

	/**
	 * Called by MisPasesAdapter after a successful hand-out or redeem with the amounts just used.
	 */
	public void actulizarContadores(int entradas, int entradasCopa, int copas) {
		entradasRestantes = entradasRestantes - entradas;
		entradasCopaRestantes = entradasCopaRestantes - entradasCopa;
		copasRestantes = copasRestantes - copas;
		mostrarContadores();
	}

	private void mostrarContadores() {
		textView2.setText("Te quedan " + entradasRestantes + " entradas, " + entradasCopaRestantes
				+ " entradas con copa y " + copasRestantes + " copas");
	}
}
