package soldatec.com.ferrovial.utilitis;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactsManager {
    /**
     * Request code matched in onActivityResult. Results carrying any other code are ignored, so
     * the host activity can route its own requests.
     */
    private final int CONTACT_PICKER_RESULT = 898;
    private Activity activity;


    public interface onSelectedPhone {
        void onSuccess(String phone, String name);

        void onFailure();
    }

    public ContactsManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the system contact picker. The host activity must forward its onActivityResult here
     * for the callback to fire.
     */
    public void selectContact() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        activity.startActivityForResult(intent, CONTACT_PICKER_RESULT);
    }

    /**
     * Calls onSuccess with the first non-empty phone number and its name, or onFailure when the
     * pick is cancelled or nothing is found. It does nothing if requestCode differs.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, onSelectedPhone selectedPhone) {
        String phoneNumber = "";
        String contactName = "";
        Cursor cursor = null;
        if (requestCode == CONTACT_PICKER_RESULT) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri result = data.getData();
                    String id = result.getLastPathSegment();
                    // The contact id is taken from the last path segment of the URI the picker
                    // returned.
                    cursor = activity.getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                            new String[]{id}, null);
                    int phoneIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int nameIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    // Stops at the first row with a non-empty number. Later rows are not read.
                    while (cursor.moveToNext()) {
                        contactName = cursor.getString(nameIdx);
                        phoneNumber = cursor.getString(phoneIdx);
                        if (!phoneNumber.equalsIgnoreCase(""))
                            break;
                    }
                } catch (Exception e) {
                    // Lookup errors are only logged. The callback choice below then depends on
                    // whatever phoneNumber holds.
                    e.printStackTrace();
                } finally {
                    // The cursor is closed on every path, including after an exception.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                if (phoneNumber.length() != 0) {
                    selectedPhone.onSuccess(phoneNumber,contactName);
                } else {
                    selectedPhone.onFailure();
                }
            } else {
                selectedPhone.onFailure();
            }
        }
    }
}
