package fenrolix.com.library_map_so;

public final class R {
    private R() {
    }

    public final static class string {
        private string() {
        }

        public static final int app_name = 2131886150;
    }
}
