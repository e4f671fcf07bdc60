package lanlafen.mrnox;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
