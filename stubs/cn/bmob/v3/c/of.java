package cn.bmob.v3.c;

import android.content.Context;

/**
 * Stand-in for the Bmob SDK's internal resource lookup used by com.c.g.mediacontrol: the id of a
 * resource of the app by its name (j anim, k id, l drawable, m layout).
 */
public class of {
    private final Context context;

    private of(Context context) {
        this.context = context;
    }

    public static of D(Context context) {
        return new of(context);
    }

    public int j(String name) {
        return find(name, "anim");
    }

    public int k(String name) {
        return find(name, "id");
    }

    public int l(String name) {
        return find(name, "drawable");
    }

    public int m(String name) {
        return find(name, "layout");
    }

    private int find(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
