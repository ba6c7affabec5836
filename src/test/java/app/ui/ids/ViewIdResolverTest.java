package app.ui.ids;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.telstrabusinessandenterprise.securitymobiletoken.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewIdResolverTest {

    private static int commandId(int command) {
        View view = new View(RuntimeEnvironment.getApplication());
        ViewIdResolver.applyCommandId(view, command);
        return view.getId();
    }

    @Test
    public void actionCommandsKeepTheirOwnIdsUpToThirty() {
        assertEquals(R.id.command_action_1, commandId(100));
        assertEquals(R.id.command_action_20, commandId(119));
        assertEquals(R.id.command_action_25, commandId(124));
        assertEquals(R.id.command_action_30, commandId(129));
        assertEquals(View.NO_ID, commandId(130));
    }
}
