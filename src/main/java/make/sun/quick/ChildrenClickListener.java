package make.sun.quick;

import android.view.View;

class ChildrenClickListener implements View.OnClickListener{
	final ChildrenShowActivityListview listView;

	ChildrenClickListener(ChildrenShowActivityListview listView) {
		this.listView=listView;
	}

	@Override
	public void onClick(View v) {
	}

}
