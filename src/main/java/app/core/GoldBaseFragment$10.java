/*
 * Dialog click handler that ignores which button was pressed and restarts the app at StartActivity
 * from the owning fragment's context.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dradatro.android.appstart.StartActivity;

final class GoldBaseFragment$10 implements DialogInterface.OnClickListener {
    final GoldBaseFragment this$0;

    GoldBaseFragment$10(GoldBaseFragment fragment) {
        this$0 = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Context context = this$0.getContext();
        // The flags are applied with setFlags, which replaces any already on the intent, so
        // exactly that set applies.
        Intent intent = new Intent(context, StartActivity.class);
        // single top | new task | clear top | clear task
        intent.setFlags(0x34008000);
        context.startActivity(intent);
    }
}
