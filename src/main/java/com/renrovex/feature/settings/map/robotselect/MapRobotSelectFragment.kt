package com.renrovex.feature.settings.map.robotselect

import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.views.fragment.BaseMvpFragment

class MapRobotSelectFragment
    : BaseMvpFragment<MapRobotSelectContract.View, MapRobotSelectContract.Presenter>(),
    MapRobotSelectContract.View {

    companion object {
        val tag: String = MapRobotSelectFragment::class.java.simpleName
        fun newInstance() = MapRobotSelectFragment()

    }

    override fun getLayoutResId(): Int = R.layout.map_dev_tool_temi_select_fragment

    override fun createPresenter(): MapRobotSelectContract.Presenter {
        // Throws if the fragment is not attached, since context is null then; the presenter is built
        // from the app graph's robots repository.
        return MapRobotSelectPresenter_Factory.newInstance(
            RemoteamyApplication.getAppComponent(context!!).getRobotsRepository()
        )
    }

    public override fun onDestroyView() {
        super.onDestroyView()
    }
}
