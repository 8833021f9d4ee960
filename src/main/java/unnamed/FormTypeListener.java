/*
 * Lays out the add-playlist form again whenever the type radio changes. onCheckedChanged ignores
 * its group and checkedId arguments and passes the stored radio group and fields to
 * AddPlaylistActivity.bindFormFields, so the result depends only on the stored views.
 */
package unnamed;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.fenvifen.player.app.AddPlaylistActivity;

/** Shows the form fields that fit the chosen playlist type. */
public final class FormTypeListener implements RadioGroup.OnCheckedChangeListener {
    public final RadioGroup type;
    public final EditText address;
    public final Button chooseFile;
    public final EditText username;
    public final EditText password;

    public FormTypeListener(RadioGroup type, EditText address, Button chooseFile, EditText username, EditText password) {
        this.type = type;
        this.address = address;
        this.chooseFile = chooseFile;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        AddPlaylistActivity.bindFormFields(type, address, chooseFile, username, password);
    }
}
