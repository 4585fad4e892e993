/*
 * Builds one page of the about screens. newInstance puts a page number and a title into the
 * argument bundle, and onCreate copies them into fields. onCreateView inflates the shared
 * about_fragment layout and fills its text view with a fixed Spanish line about the converter. The
 * data travels through the arguments bundle, not through fields set by the factory, because the
 * fragment manager keeps a fragment's arguments when it recreates the fragment.
 */
package soldatec.com.ferrovial.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import soldatec.com.ferrovial.R;

/**
 * One page of the about screens. Renders a fixed HTML blurb in which strong tags show as bold.
 */
public class AboutConversorFragment extends Fragment {

	private String[] tagTitles;

	private DrawerLayout drawerLayout;
	private ListView drawer;

	private int page;
	private String title;
	/**
	 * Static, so every instance shares the activity from the most recent newInstance call.
	 */
	private static Activity contexto;

	/**
	 * Use this factory instead of the constructor. onCreate reads the arguments it stores, and
	 * getArguments() is null without them.
	 */
	public static AboutConversorFragment newInstance(int page, String title, Activity context) {

		AboutConversorFragment fragmentFirst = new AboutConversorFragment();
		Bundle args = new Bundle();
		args.putInt("someInt", page);
		args.putString("someTitle", title);
		fragmentFirst.setArguments(args);

		contexto = context;

		return fragmentFirst;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keys must match the ones written in newInstance. A missing page reads as 0.
		page = getArguments().getInt("someInt", 0);
		// title is null when newInstance was given null. It is only stored here, never shown.
		title = getArguments().getString("someTitle");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager attaches the returned view itself.
		// Passing true would add it to container a second time.
		View v = inflater.inflate(R.layout.about_fragment, container,
				false);

		// The other about pages inflate the same layout, so they share this id. AboutActivityTest
		// reads each page's text through it.
		TextView text = (TextView) v.findViewById(R.id.about_text_conv);
		// Html.fromHtml drops the strong tags and keeps their words as bold spans. The plain text
		// therefore still contains "conversor", the word the test looks for on this page.
		text.setText(Html
				.fromHtml("En el <strong>conversor</strong> ves cuánta <strong>energía</strong>, <strong>agua</strong> y <strong>CO2</strong> ahorras con cada envase, papel o vidrio que reciclas."));

		return v;
	}

}
