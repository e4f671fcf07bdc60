/*
 * Tests the clubs list and a club's page, with the device placed at fixed coordinates so distances
 * and order are stable. Helpers open the clubs screen from the home row for a given session, then
 * a club's page, waiting until its pager has an adapter. The tests cover the list ordered by
 * distance, with like counts and the user's own like, and the page header. They check the tickets
 * tab grouped by date, with its ordering rules and the intents its rows start, and the info tab.
 * They also check a page rebuilt while another club's page is open, and liking once as a user and
 * not at all as a guest.
 */
package lanlafen.mrnox.principal;

import static lanlafen.mrnox.Pruebas.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;

import lanlafen.mrnox.Pruebas;
import lanlafen.mrnox.PruebasRunner;
import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import servidor.Servidor;

/** The clubs of the city nearest first, a club's page with its two tabs, and its like. */
@RunWith(PruebasRunner.class)
public class ClubsTest {

	@Before
	public void preparar() {
		Servidor.reiniciarDatos();
		Pruebas.ubicar(40.457, -3.689); // beside Teatro Norte, 4.4 km from Club Aurora and 4.6 km from Sala Luna
	}

	/** The clubs screen as the home's "Clubs" row opens it. */
	private static ListView clubs(Aplicacion_sinactivity app) throws InterruptedException {
		PrincipalActivity p = Pruebas.principal(app);
		p.findViewById(R.id.LinearLayout3).performClick();
		return Pruebas.lista(p, R.id.listView_clubs);
	}

	/** A club's page opened from its row of the clubs screen, once loaded. */
	private static DiscotecaActivity club(Aplicacion_sinactivity app, int fila) throws Exception {
		ListView lista = clubs(app);
		// The view is null; the position and the id are both the row index.
		lista.performItemClick(null, fila, fila);
		DiscotecaActivity d = (DiscotecaActivity) Pruebas.siguiente((Activity) lista.getContext());
		// The wait ends once the pager has an adapter; the extra 100 ms lets work posted for the
		// tabs run.
		Pruebas.esperar(() -> ((ViewPager) d.findViewById(R.id.pager)).getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return d;
	}

	private static int icono(View v, int id) {
		// Gives the resource id the image's drawable was created from, so icons are compared by
		// resource.
		return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void clubsDeLaCiudadMasCercanosPrimeroConSuVoto() throws Exception {
		ListView lista = clubs(Pruebas.sesion("usuario"));
		assertEquals(3, lista.getAdapter().getCount());
		// Parallel arrays in the expected order, nearest club first.
		String[] nombres = {"Teatro Norte", "Club Aurora", "Sala Luna"}, distancias = {"a 0.1 Km", "a 4.4 Km", "a 4.6 Km"}, likes = {"0", "1", "2"};
		for (int i = 0; i < 3; i++) {
			View fila = lista.getAdapter().getView(i, null, lista);
			assertEquals(nombres[i], texto(fila, R.id.textView1));
			assertEquals(distancias[i], texto(fila, R.id.textView3));
			assertEquals(likes[i], texto(fila, R.id.lblT1));
			// usuario liked Club Aurora only
			assertEquals(i == 1 ? R.drawable.icono_like_selec_96 : R.drawable.icono_like_96, icono(fila, R.id.imageView1));
		}
		// The first club's hours depend on today's weekday: Thursday to Saturday it shows an
		// opening at 23:59, any other day "cerrado".
		DayOfWeek hoy = LocalDate.now().getDayOfWeek();
		String teatro = texto(lista.getAdapter().getView(0, null, lista), R.id.textView2);
		if (hoy.compareTo(DayOfWeek.THURSDAY) >= 0 && hoy != DayOfWeek.SUNDAY) assertTrue(teatro, teatro.startsWith("23:59-0"));
		else assertEquals("cerrado", teatro);

		// Row 1 must open DiscotecaActivity with id_discoteca 2.
		lista.performItemClick(null, 1, 1);
		Intent abierta = shadowOf((Activity) lista.getContext()).getNextStartedActivity();
		assertEquals(DiscotecaActivity.class.getName(), abierta.getComponent().getClassName());
		assertEquals(2, abierta.getIntExtra("id_discoteca", 0));
	}

	private static View pestana(DiscotecaActivity d, Class<?> clase) {
		// Finds the tab by fragment class among the fragments the manager holds, and fails the
		// test if none matches.
		for (Fragment f : d.getSupportFragmentManager().getFragments())
			if (clase.isInstance(f)) return f.getView();
		throw new AssertionError("no tab " + clase.getSimpleName());
	}

	@Test
	public void fichaDeLaDiscotecaConSusPestanas() throws Exception {
		DiscotecaActivity d = club(Pruebas.sesion("usuario"), 2);
		View cabecera = d.getWindow().getDecorView();
		assertEquals("Sala Luna", texto(cabecera, R.id.textView_actionbar_titulo));
		assertEquals("a 4.6 Km", texto(cabecera, R.id.textView3));
		// The pattern accepts an opening at 22:00, 22:30, 23:00 or 23:30 and a closing at 05:00 or
		// 06:00.
		assertTrue(texto(cabecera, R.id.textView2).matches("2[23]:[03]0-0[56]:00")); // open every day
		assertEquals("2", texto(cabecera, R.id.lblT1));
		assertEquals(R.drawable.icono_like_96, icono(cabecera, R.id.imageView1));
		d.findViewById(R.id.imgPerfil).performClick(); // the second photo
		assertEquals(R.drawable.punto_blanco, icono(cabecera, R.id.imageView6));
		ViewPager pager = (ViewPager) d.findViewById(R.id.pager);
		// Two tabs: tickets and info.
		assertEquals(2, pager.getAdapter().getCount());

		// Entradas: today (speedys first, then by price; the sold out one marked), this week, later
		ExpandableListView entradas = (ExpandableListView) pestana(d, DiscotecaFragmentEntradas.class).findViewById(R.id.ExpandableListView1);
		ExpandableListAdapter a = entradas.getExpandableListAdapter();
		assertEquals("Hoy", texto(a.getGroupView(0, true, null, entradas), R.id.textView_grupo));
		// Today's group has 12 tickets. The loop checks that only the first two are Speedy and
		// that each price from index 3 on is at least the one before it, so indexes 2 to 11 are
		// sorted. It also checks that only the sold-out ticket shows textView54.
		assertEquals(12, a.getChildrenCount(0));
		double anterior = 0;
		int agotada = -1;
		for (int c = 0; c < 12; c++) {
			View v = a.getChildView(0, c, false, null, entradas);
			// Records the sold-out ticket's index for the click further down; it stays -1 if no
			// row matches.
			if (texto(v, R.id.textView2).equals("Noche especial")) agotada = c;
			assertEquals(c < 2, texto(v, R.id.textView2).equals("Speedy"));
			double precio = Double.parseDouble(texto(v, R.id.textView51));
			if (c > 2) assertTrue(precio >= anterior);
			anterior = precio;
			assertEquals(texto(v, R.id.textView2).equals("Noche especial") ? View.VISIBLE : View.GONE, v.findViewById(R.id.textView54).getVisibility());
		}
		assertEquals("Entrada general", texto(a.getChildView(1, 0, false, null, entradas), R.id.textView2));
		assertEquals("Fiesta aniversario", texto(a.getChildView(2, 0, false, null, entradas), R.id.textView2));
		// a generic ticket opens its detail by club, type and weekday; the sold out one as sold out
		entradas.performItemClick(null, entradas.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		Intent generica = shadowOf(d).getNextStartedActivity();
		assertEquals(1, generica.getIntExtra("es_generica", 0));
		assertEquals(1, generica.getIntExtra("id_discoteca", 0));
		assertEquals(6, generica.getIntExtra("id_tipo_entrada", 0));
		// The weekday is sent as one letter of lmxjvsd, Monday first: getValue is 1 for Monday, so
		// Wednesday gives index 2, the letter x.
		assertEquals("lmxjvsd".charAt(LocalDate.now().getDayOfWeek().getValue() - 1) + "", generica.getStringExtra("dia_semana"));
		entradas.performItemClick(null, entradas.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, agotada)), 0);
		Intent sinStock = shadowOf(d).getNextStartedActivity();
		// The sold-out ticket opens by its own id with mis_entradas 1, not with the generic keys.
		assertEquals(4, sinStock.getIntExtra("id_entrada", 0));
		assertEquals(1, sinStock.getIntExtra("mis_entradas", 0));

		// Info
		View info = pestana(d, DiscotecaFragmentInfo.class);
		assertEquals("Dos pistas y terraza en el centro.", texto(info, R.id.textView2));
		assertEquals("Informal", texto(info, R.id.textView4));
		assertEquals("House", texto(info, R.id.textView6));
		assertEquals("Joven", texto(info, R.id.textView8));
		assertEquals("Calle Mayor 10", texto(info, R.id.textView10));
		// Sunday's hours appear inside the longer schedule text.
		assertTrue(texto(info, R.id.textView15).contains("Domingo (22:00 - 05:00)"));
	}

	@Test
	public void dosFichasAbiertasMuestranCadaUnaSuDiscoteca() throws Exception {
		// Sala Luna's page stays below while another club's opens, as from a profile's activity;
		// turning Sala Luna's screen then redraws its tabs.
		ListView lista = clubs(Pruebas.sesion("usuario"));
		lista.performItemClick(null, 2, 2);
		// The page is built by hand from the started intent and kept as its own controller so it
		// can be recreated later.
		ActivityController<DiscotecaActivity> luna = Robolectric.buildActivity(DiscotecaActivity.class, shadowOf((Activity) lista.getContext()).getNextStartedActivity()).setup();
		Pruebas.esperar(() -> ((ViewPager) luna.get().findViewById(R.id.pager)).getAdapter() != null);
		// A second club's page opens on top of it.
		club(Pruebas.sesion("usuario"), 1);
		// Recreating rebuilds the first page as a configuration change would; its tabs must still
		// show its own club's data.
		luna.recreate();
		assertEquals("Dos pistas y terraza en el centro.", texto(pestana(luna.get(), DiscotecaFragmentInfo.class), R.id.textView2));
		ExpandableListView entradas = (ExpandableListView) pestana(luna.get(), DiscotecaFragmentEntradas.class).findViewById(R.id.ExpandableListView1);
		assertEquals(12, entradas.getExpandableListAdapter().getChildrenCount(0));
	}

	@Test
	public void votarUnaDiscotecaUnaSolaVez() throws Exception {
		DiscotecaActivity d = club(Pruebas.sesion("usuario"), 2);
		// Tapping the count likes the club: the count goes from 2 to 3 and the icon turns
		// selected.
		d.findViewById(R.id.lblT1).performClick();
		Pruebas.esperar(() -> "Votado".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("3", texto(d.getWindow().getDecorView(), R.id.lblT1));
		assertEquals(R.drawable.icono_like_selec_96, icono(d.getWindow().getDecorView(), R.id.imageView1));
		// A second like through the icon is refused with "Ya votado", and the count stays 3.
		d.findViewById(R.id.imageView1).performClick();
		Pruebas.esperar(() -> "Ya votado".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("3", texto(d.getWindow().getDecorView(), R.id.lblT1));

		// A data-layer object with only a city set and no user acts as a guest.
		Aplicacion_sinactivity invitado = new Aplicacion_sinactivity();
		invitado.setCiudad(1);
		DiscotecaActivity paraInvitado = club(invitado, 2);
		paraInvitado.findViewById(R.id.imageView1).performClick();
		// The guest sees the count of 3 stored on the server, and the tap changes nothing.
		assertEquals("Necesitas registrarte para votar una discoteca", ShadowToast.getTextOfLatestToast());
		assertEquals("3", texto(paraInvitado.getWindow().getDecorView(), R.id.lblT1));
	}
}
