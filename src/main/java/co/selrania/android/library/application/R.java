package co.selrania.android.library.application;

public final class R {
    // Prevent people from creating instances of R class
    private R() {

    }
}
