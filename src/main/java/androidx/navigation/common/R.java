package androidx.navigation.common;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int action = 2130903042;
        public static int argType = 2130903101;
        public static int destination = 2130903449;
        public static int enterAnim = 2130903509;
        public static int exitAnim = 2130903521;
        public static int launchSingleTop = 2130903775;
        public static int mimeType = 2130903943;
        public static int nullable = 2130904012;
        public static int popEnterAnim = 2130904094;
        public static int popExitAnim = 2130904095;
        public static int popUpTo = 2130904096;
        public static int popUpToInclusive = 2130904097;
        public static int popUpToSaveState = 2130904098;
        public static int restoreState = 2130904138;
        public static int route = 2130904145;
        public static int startDestination = 2130904236;
        public static int uri = 2130904456;

        private attr() {
        }
    }

    public static final class styleable {
        public static int NavAction_android_id;
        public static int[] NavAction;
        public static int NavAction_destination = 1;
        public static int NavAction_enterAnim = 2;
        public static int NavAction_exitAnim = 3;
        public static int NavAction_launchSingleTop = 4;
        public static int NavAction_popEnterAnim = 5;
        public static int NavAction_popExitAnim = 6;
        public static int NavAction_popUpTo = 7;
        public static int NavAction_popUpToInclusive = 8;
        public static int NavAction_popUpToSaveState = 9;
        public static int NavAction_restoreState = 10;
        public static int NavArgument_android_defaultValue = 1;
        public static int NavArgument_android_name;
        public static int[] NavArgument;
        public static int NavArgument_argType = 2;
        public static int NavArgument_nullable = 3;
        public static int NavDeepLink_action = 1;
        public static int NavDeepLink_android_autoVerify;
        public static int[] NavDeepLink;
        public static int NavDeepLink_mimeType = 2;
        public static int NavDeepLink_uri = 3;
        public static int[] NavGraphNavigator;
        public static int NavGraphNavigator_startDestination;
        public static int Navigator_android_id = 1;
        public static int Navigator_android_label;
        public static int[] Navigator;
        public static int Navigator_route = 2;

        static {
            NavAction = new int[]{
                    android.R.attr.id,
                    R.attr.destination,
                    R.attr.enterAnim,
                    R.attr.exitAnim,
                    R.attr.launchSingleTop,
                    R.attr.popEnterAnim,
                    R.attr.popExitAnim,
                    R.attr.popUpTo,
                    R.attr.popUpToInclusive,
                    R.attr.popUpToSaveState,
                    R.attr.restoreState
            };
            NavArgument = new int[]{
                    android.R.attr.name,
                    android.R.attr.defaultValue,
                    R.attr.argType,
                    R.attr.nullable,
            };
            NavDeepLink_android_autoVerify = 0;
            NavDeepLink = new int[]{
                    android.R.attr.autoVerify,
                    R.attr.action,
                    R.attr.mimeType,
                    R.attr.uri,
            };
            NavGraphNavigator = new int[]{
                    R.attr.startDestination,
            };
            Navigator_android_label = 0;
            Navigator = new int[]{
                    android.R.attr.label,
                    android.R.attr.id,
                    R.attr.route,
            };
        }

        private styleable() {
        }
    }
}
