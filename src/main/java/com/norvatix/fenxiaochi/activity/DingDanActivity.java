/*
 * Hosts four order-list fragments in a ViewPager with a TabLayout strip above it. initData fills
 * titles and fragments in matching order, so tab i labels fragment i. setAdapter hands both lists
 * to GouWuCheAdapter and links the tabs to the pager, which needs the views from initView to
 * exist. The back icon closes the screen.
 */
package com.norvatix.fenxiaochi.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.adatper.GouWuCheAdapter;
import com.norvatix.fenxiaochi.fragment.AllDingDanFragment;
import com.norvatix.fenxiaochi.fragment.DaiFaHuoFragment;
import com.norvatix.fenxiaochi.fragment.DaiFuKuanFragments;
import com.norvatix.fenxiaochi.fragment.DaiShouHuoFragment;

import java.util.ArrayList;
import java.util.List;

public class DingDanActivity extends FragmentActivity implements View.OnClickListener {

    private TabLayout tab_gouwuche;
    private ViewPager vp_gouwuche;
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private GouWuCheAdapter adapter;
    private ImageView iv_wodedingdan_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gouwuche_fragment);
        initView();
        initData();
        setAdapter();

    }
    /**
     * Titles and fragments are paired by index. Adding to one list without the other, or
     * reordering only one, would put the wrong label on a page.
     */
    void initData(){
        titles.add("待付款");
        titles.add("待发货");
        titles.add("待收货");
        titles.add("全部订单");

        fragments.add(new DaiFuKuanFragments());
        fragments.add(new DaiFaHuoFragment());
        fragments.add(new DaiShouHuoFragment());
        fragments.add(new AllDingDanFragment());
    }
    void setAdapter(){
        adapter = new GouWuCheAdapter(getSupportFragmentManager());
        adapter.getData(fragments,titles);
        vp_gouwuche.setAdapter(adapter);
        // GRAVITY_FILL spreads the four tabs evenly across the strip width.
        tab_gouwuche.setTabGravity(TabLayout.GRAVITY_FILL);
        // setupWithViewPager builds the tabs from the pager's adapter, so it has to come after
        // vp_gouwuche.setAdapter.
        tab_gouwuche.setupWithViewPager(vp_gouwuche);
    }
    void initView(){
        tab_gouwuche = (TabLayout) findViewById(R.id.tab_gouwuche);
        vp_gouwuche = (ViewPager) findViewById(R.id.vp_gouwuche);
        iv_wodedingdan_back = (ImageView) findViewById(R.id.iv_wodedingdan_back);
        iv_wodedingdan_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wodedingdan_back:
                finish();
                break;
            default:
                break;
        }
    }
}
