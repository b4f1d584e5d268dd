package ucux.frame;

/**
 * ButterKnife's R2 for ucux.frame: the ids bound by annotations, as compile-time constants equal to
 * {@link ucux.frame.R.id}.
 */
public final class R2 {
    private R2() {
    }

    public static final class id {
        private id() {
        }

        public static final int et_input = R.id.et_input;
        public static final int navBack = R.id.navBack;
        public static final int navMore = R.id.navMore;
        public static final int navTitle = R.id.navTitle;
        public static final int tv_tip = R.id.tv_tip;
    }
}
