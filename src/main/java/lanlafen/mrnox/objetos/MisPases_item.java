package lanlafen.mrnox.objetos;

/**
 * Which of the three pass types (entrada, entrada con copa, copa) is selected on one row of
 * MisPasesAdapter. All start false.
 */
public class MisPases_item {

	private boolean sel1, sel2, sel3;

	public boolean getSel1() {
		return sel1;
	}

	public void setSel1(boolean sel1) {
		this.sel1 = sel1;
	}

	public boolean getSel2() {
		return sel2;
	}

	public void setSel2(boolean sel2) {
		this.sel2 = sel2;
	}

	public boolean getSel3() {
		return sel3;
	}

	public void setSel3(boolean sel3) {
		this.sel3 = sel3;
	}
}
