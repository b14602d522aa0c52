/*
 * Opens each app screen with a fade. Every method starts an explicit Intent for one activity from
 * the given Context, then asks the given Activity to use the fade-in and fade-out pair in place of
 * the default transition. The class holds no state, so the one instance that RController hands out
 * can serve every screen.
 */
package com.torvirel.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.Apps.honda.EMIExistingCar;
import com.Apps.honda.EMINewCar;
import com.Apps.honda.ExistingCarDetails;
import com.Apps.honda.ExistingCarResult;
import com.Apps.honda.LoginActivity;
import com.Apps.honda.NewCarDetails;
import com.Apps.honda.NewCarResult;
import com.Apps.honda.R;
import com.Apps.honda.SalesTeamActivity;

public class NavigationManager {   
   
    public void startLoginActivity(Context context, Activity activity) {
       // No extras or flags are set, so the new screen gets no data through the Intent. If the
       // context is not an Activity, Android requires FLAG_ACTIVITY_NEW_TASK, so pass an Activity
       // here.
       context.startActivity(new Intent(context, LoginActivity.class));
       // overridePendingTransition applies only to the transition that comes next. It must be
       // called right after startActivity, on the activity being left, to affect this launch.
       activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }
   
    public void salesTeamActivityPage(Context context,Activity activity) {
		context.startActivity(new Intent(context, SalesTeamActivity.class));
		activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
	}
    
    public void EMIExistingCarPage(Context context, Activity activity) {
		context.startActivity(new Intent(context, EMIExistingCar.class));
		activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
		
	}
    
    public void EMINewCarPage(Context context, Activity activity) {
		context.startActivity(new Intent(context, EMINewCar.class));
		activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
		
	}
    
    public void ExistingCarDetailsPage(Context context, Activity activity) {
		context.startActivity(new Intent(context, ExistingCarDetails.class));
		activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
		
	}
    
    public void ExistingCarResultPage(Context context, Activity activity) {
		context.startActivity(new Intent(context, ExistingCarResult.class));
		activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
		
	}
    public void NewCarDetailsPage(Context context, Activity activity) {
		context.startActivity(new Intent(context, NewCarDetails.class));
		activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
		
	}
    public void NewCarResultPage(Context context, Activity activity) {
		context.startActivity(new Intent(context, NewCarResult.class));
		activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
		
	}
}
