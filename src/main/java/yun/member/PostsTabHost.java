/*
 * Hosts three post-list fragments in a FragmentTabHost whose own tab strip is hidden, so a
 * RadioGroup does all switching. Each tab is tagged with its fragment's canonical class name, and
 * each radio id rg0 to rg2 selects the tab at the same index in classes.
 */
package yun.member;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.RadioGroup;

import com.belviren.R;

import yun.common.BaseActivity;

public class PostsTabHost extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	
    private FragmentTabHost mTabHost;
    private RadioGroup rg;

	@Override
	public int getSourseView() {
		return R.layout.tabhost_myposts;
	}

	@Override
	public void intRootView() {
		super.intRootView();
		
		initView();
	}
    
    /**
     * Order matters: the index becomes each fragment's "state" argument and the target of the
     * matching radio button.
     */
    private Class<?> classes[] = {
    		PostPassList.class,
    		PostWaitPassList.class,
    		PostUnPassList.class
	};
    
    private void initView(){
    	mTabHost = (FragmentTabHost) findViewById(R.id.prize_tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.tabcontent);
        findViewById(android.R.id.tabs).setVisibility(View.GONE);
        
        for(int i=0; i<classes.length; i++){
        	Bundle bundle = new Bundle();
			// The state is the array index, so PostWaitPassList receives 1.
			bundle.putInt("state", i);
			mTabHost.addTab(mTabHost.newTabSpec(classes[i].getCanonicalName()).setIndicator(classes[i].getCanonicalName()), 
					classes[i], bundle);
        }
        
        // The first fragment is shown until a radio button is checked.
        mTabHost.setCurrentTabByTag(classes[0].getCanonicalName());
        
        rg = (RadioGroup) findViewById(R.id.rg_group);
        rg.setOnCheckedChangeListener(this);
    }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		// Ids other than the three radio buttons leave the current tab unchanged.
		switch(checkedId){
		case R.id.rg0:
			mTabHost.setCurrentTabByTag(classes[0].getCanonicalName());
			break;
		case R.id.rg1:
			mTabHost.setCurrentTabByTag(classes[1].getCanonicalName());
			break;
		case R.id.rg2:
			mTabHost.setCurrentTabByTag(classes[2].getCanonicalName());
			break;
		}
		
	}

}
