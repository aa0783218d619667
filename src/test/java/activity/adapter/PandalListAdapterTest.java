package activity.adapter;

import static org.junit.Assert.assertEquals;

import activity.model.PandalAllDetailsModel;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.dalreren.sarodutsav.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PandalListAdapterTest {
    private static final int[] FILLED = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};
    private static final int[] EMPTY = {R.id.starw1, R.id.starw2, R.id.starw3, R.id.starw4, R.id.starw5};

    /** The row's five places: '*' a filled star alone, 'o' an empty one alone, '?' anything else. */
    private static String stars(String average) {
        Context context = RuntimeEnvironment.getApplication();
        PandalAllDetailsModel pandal = new PandalAllDetailsModel();
        pandal.setAverageRating(average);
        pandal.setPandalImage("http://127.0.0.1:9/none.png");
        ArrayList<PandalAllDetailsModel> one = new ArrayList<>();
        one.add(pandal);
        View row = new PandalListAdapter(context, one).getView(0, null, new ListView(context));
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            boolean filled = row.findViewById(FILLED[i]).getVisibility() == View.VISIBLE;
            boolean empty = row.findViewById(EMPTY[i]).getVisibility() == View.VISIBLE;
            s.append(filled && !empty ? '*' : empty && !filled ? 'o' : '?');
        }
        return s.toString();
    }

    @Test
    public void averageMapsToFilledAndEmptyStarsAtItsEdges() {
        assertEquals("ooooo", stars("0"));
        assertEquals("*oooo", stars("1"));
        assertEquals("***oo", stars("2.5"));
        assertEquals("*****", stars("5"));
    }
}
