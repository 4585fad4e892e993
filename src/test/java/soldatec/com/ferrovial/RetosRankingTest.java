/*
 * Drives the challenge, accepted-challenge and group screens end to end under Robolectric, against
 * the web service Connection talks to. Users are registered and given game records through
 * Connection. The static Utilidades and FerrovialList fields are set to act as one user at a time.
 * Each screen is then built, its AsyncTasks are drained, and its dialogs, list rows and started
 * intents are checked. All helpers share that static state, so the order of as() and login() calls
 * decides whose identity each Connection call uses. Phones and group names carry run, so rows left
 * by earlier runs are unlikely to match.
 */
package soldatec.com.ferrovial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import soldatec.com.ferrovial.modal.Retos;
import soldatec.com.ferrovial.network.Connection;
import soldatec.com.ferrovial.utilitis.FerrovialList;
import soldatec.com.ferrovial.utilitis.Utilidades;
import webservice.WebServiceStub;

/** Challenges, accepted challenges, groups and the group ranking, against the replacement service. */
public class RetosRankingTest extends AppTest {
    /**
     * Static, so it keeps counting across every test in the JVM and no two phones of one run share
     * their middle digits.
     */
    private static int seq = 0;
    /**
     * JUnit builds a new instance per test method, so each test gets its own run: the last five
     * digits of nanoTime, in the range 0 to 99999.
     */
    private final String run = Long.toString(System.nanoTime() % 100000);

    /** A unique nine-digit phone. */
    private String phone() {
        // With seq 3 and run "4207" this gives "6" + "003" + "04207" = "600304207". Past 999 calls
        // the seq part grows and the phone passes nine digits.
        return String.format("6%03d%05d", ++seq, Integer.parseInt(run));
    }

    /** Registers a user through Connection, as the account form does; returns its email. */
    private String register(String name, String phone) {
        // The email is as unique as the phone, which lets it serve as the lookup key in as().
        String email = name + phone + "@retos.test";
        Connection.insertar_usuarios_account(email, phone, name, "pw", "", RuntimeEnvironment.getApplication());
        return email;
    }

    /** Acts as that user: its id, and (when total is not null) a record and today's game with that total. */
    private String as(String email, String total) {
        // Every later Connection call reads this static identity. The id is fetched from the
        // service, so the user must already be registered.
        Utilidades.email = email;
        Utilidades.id = Connection.idUsuario(email);
        if (total != null) {
            // Reflejos and memoria are fixed at 10 and 20, and master is total minus 30, so the
            // parts add back up to total. For "300" master is 270, which is the "Ana 10 20 270
            // 300" row in assertTable.
            FerrovialList.record_reflejos = FerrovialList.reflejos = "10";
            FerrovialList.record_memoria = FerrovialList.memoria = "20";
            FerrovialList.record_master = FerrovialList.master = "" + (Integer.parseInt(total) - 30);
            FerrovialList.record_total = FerrovialList.total = total;
            // Both calls read the FerrovialList fields just set and the identity from Utilidades.
            Connection.insertRecordJuego();
            Connection.insertJuego();
        }
        return Utilidades.id;
    }

    /** Waits until the AsyncTasks queued so far have run, then runs what they posted. */
    private static void drain() throws InterruptedException {
        // The marker is queued on the serial executor behind every task already queued there.
        // Tasks run one at a time in order, so the latch opens only after those tasks finish.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // While waiting, the main looper is idled every 20 ms so that results posted to it run and
        // the screen can progress.
        for (int waited = 0; !done.await(20, TimeUnit.MILLISECONDS); waited += 20) {
            // Fails after about 30 s instead of hanging the build.
            assertTrue("background work still running", waited < 30000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last idle runs whatever the final task posted after the latch opened.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The id must name a TextView inside the dialog, or the cast throws.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The text of view id in row i of the list. */
    private static String cell(Activity a, int list, int i, int id) {
        ListView l = a.findViewById(list);
        // Passing a null convertView makes the adapter build a fresh row from its current data,
        // even when the ListView has not laid that row out.
        return ((TextView) l.getAdapter().getView(i, null, l).findViewById(id)).getText().toString();
    }

    /** opener → "Elegir de la agenda" → the picker answers with contact 7; returns the picker's intent. */
    private static Intent pickContact(Activity a, View opener) {
        opener.performClick();
        // Chooses the address-book option in the dialog the opener has just shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.seleccionaContacto).performClick();
        // The activity must have started the picker for a result. It is answered with a contact
        // URI ending in "7", the only id Agenda returns a row for.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        return pick;
    }

    /** opener → "Escribir un teléfono" → name and phone typed and accepted; returns the (closed) entry dialog. */
    private static Dialog typeContact(View opener, String name, String phone) {
        opener.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.insertaContacto).performClick();
        // The entry dialog is the latest one shown after choosing to type.
        Dialog typed = ShadowDialog.getLatestDialog();
        ((EditText) typed.findViewById(R.id.emailInsertaContacto)).setText(name);
        ((EditText) typed.findViewById(R.id.telefonoInsertaContacto)).setText(phone);
        // The dialog is returned so callers can check that accepting closed it.
        typed.findViewById(R.id.aceptarInsertaContacto).performClick();
        return typed;
    }

    /**
     * A linear search over whatever FerrovialList.retos last loaded; it returns the first match or
     * null. Callers call getters on the result directly, so a missing challenge fails with a
     * NullPointerException.
     */
    private static Retos reto(String idUsuario, String idRetado) {
        for (Retos r : FerrovialList.retos)
            if (r.getIdUsuario().equals(idUsuario) && r.getIdRetado().equals(idRetado)) return r;
        return null;
    }

    @Test
    public void retarShowsTheLevelAndAnswersPendingChallenges() throws Exception {
        // Kept because the incoming challenges are addressed to this phone.
        String myPhone = phone();
        String ana = register("Ana", phone()), luis = register("Luis", phone()), me = register("Yo", myPhone);
        String anaId = as(ana, "150");
        // Made as Ana, set by the preceding as(). The challenge names this user by phone and
        // carries a group name, so accepting it makes the user a member of that group.
        Connection.insertar_retados(anaId, myPhone, "Azul" + run);
        String luisId = as(luis, "90");
        Connection.insertar_retados(luisId, myPhone, "Rojo" + run);
        // Gives this user a record of its own before logging in.
        as(me, "70");
        login(me);
        // Set before the activity is built so that its setup sees it.
        FerrovialList.modo = "2";

        RetarActivity retar = Robolectric.buildActivity(RetarActivity.class).setup().get();
        // Lets the screen's lookup of pending challenges finish and its offer dialogs appear.
        drain();

        assertEquals("Nivel 2", ((TextView) retar.findViewById(R.id.nivel)).getText().toString());
        assertEquals(2f, ((RatingBar) retar.findViewById(R.id.ratingBar)).getRating(), 0f);
        assertEquals("20pts", ((TextView) retar.findViewById(R.id.puntos)).getText().toString());
        List<Dialog> offers = ShadowDialog.getShownDialogs();
        // One offer per incoming challenge, in the order they were made, each quoting the
        // challenger's total.
        assertEquals(2, offers.size());
        assertEquals("Ana te ha retado por un total de 150 puntos.", text(offers.get(0), R.id.text_retar_dialog));
        assertEquals("Luis te ha retado por un total de 90 puntos.", text(offers.get(1), R.id.text_retar_dialog));

        // Yes on Ana's offer and no on Luis's. After the drain, the stored activo values become
        // "1" and "2".
        offers.get(0).findViewById(R.id.yes).performClick();
        offers.get(1).findViewById(R.id.no).performClick();
        drain();

        assertEquals("1", reto(anaId, myPhone).getActivo());
        assertEquals("2", reto(luisId, myPhone).getActivo());
        // Only the accepted group challenge puts this user in its group.
        Connection.getAsignarGrupos(Utilidades.id);
        assertEquals(1, FerrovialList.asignarGrupos.size());
        assertEquals("Azul" + run, FerrovialList.asignarGrupos.get(0).getGrupo());
    }

    /** The phone book: contact 7 is Marta with a number written with prefix and spaces. */
    public static class Agenda extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself. Each test sets it
         * before registering the provider.
         */
        static String number;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data.DATA1});
            // Only a lookup whose first selection argument is "7" gets a row. Any other lookup
            // gets an empty cursor, and a null args array would throw.
            if (args[0].equals("7")) c.addRow(new Object[]{"Marta", number});
            return c;
        }
        /**
         * The remaining operations do nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String w, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String w, String[] a) { return 0; }
    }

    @Test
    public void retarChallengesAContactFromThePhoneBookOrTypedIn() throws Exception {
        // unknown is never registered, so it belongs to no user.
        String martaPhone = phone(), unknown = phone();
        register("Marta", martaPhone);
        String me = register("Yo", phone());
        String meId = as(me, "200");
        login(me);
        // With martaPhone "600504207" this stores "+34 600 504207". The challenge is later found
        // under the bare nine digits, so the screen must drop the prefix and spaces.
        Agenda.number = "+34 " + martaPhone.substring(0, 3) + " " + martaPhone.substring(3);
        // Registers Agenda under the contacts authority, so ContactsContract queries from the
        // screen reach it.
        Robolectric.setupContentProvider(Agenda.class, ContactsContract.AUTHORITY);

        RetarActivity retar = Robolectric.buildActivity(RetarActivity.class).setup().get();
        drain();
        // The screen asks for READ_CONTACTS with request code 1 as soon as it is set up.
        ShadowActivity.PermissionsRequest asked = shadowOf(retar).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        assertEquals(1, asked.requestCode);

        // From the phone book: the picker's answer, the confirmation, the stored challenge; Marta has the app.
        assertEquals(Intent.ACTION_PICK, pickContact(retar, retar.findViewById(R.id.contact)).getAction());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("¿Desea retar a Marta por un total de 200 puntos?", text(confirm, R.id.text_retar_dialog));
        confirm.findViewById(R.id.yes).performClick();
        drain();
        Retos stored = reto(meId, martaPhone);
        assertEquals("200", stored.getValor());
        // A new challenge starts with activo "0", and one made outside a group carries "none".
        assertEquals("0", stored.getActivo());
        assertEquals("none", stored.getGrupo());
        assertSame(confirm, ShadowDialog.getLatestDialog()); // no invitation: Marta has the app

        // Typed in, a number of no user: stored, then the WhatsApp invitation.
        typeContact(retar.findViewById(R.id.contact), "Pepe", "0034" + unknown);
        confirm = ShadowDialog.getLatestDialog();
        assertEquals("¿Desea retar a Pepe por un total de 200 puntos?", text(confirm, R.id.text_retar_dialog));
        confirm.findViewById(R.id.yes).performClick();
        drain();
        assertEquals("200", reto(meId, unknown).getValor());
        // The invitation appears only because no account has this phone.
        Dialog invite = ShadowDialog.getLatestDialog();
        assertEquals("La persona retada no tiene la app, ¿desea notificar por whatsApp?", text(invite, R.id.text_retar_dialog));
        invite.findViewById(R.id.yes).performClick();
        // Yes starts a chooser. The WhatsApp-targeted send intent sits inside it as EXTRA_INTENT.
        Intent share = shadowOf(retar).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent whatsapp = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).contains("te reta a jugar a Retorecicla"));
    }

    @Test
    public void retadosListsTheAcceptedChallengesWithChallengerAndPoints() throws Exception {
        String myPhone = phone(), anaPhone = phone();
        String ana = register("Ana", anaPhone), luis = register("Luis", phone()), eva = register("Eva", phone());
        String me = register("Yo", myPhone);
        String meId = as(me, "70");
        // This user's own challenge to Ana is outgoing and must not be listed.
        Connection.insertar_retados(meId, anaPhone, "none");
        String anaId = as(ana, "150");
        Connection.insertar_retados(anaId, myPhone, "none");
        String luisId = as(luis, "90");
        Connection.insertar_retados(luisId, myPhone, "none");
        String evaId = as(eva, "60");
        Connection.insertar_retados(evaId, myPhone, "none");
        login(me);
        // Three challenges are accepted and Eva's is declined. The list is then reloaded so the
        // screen reads the new activo values.
        Connection.updateRetados(reto(meId, anaPhone).getId(), "1");
        Connection.updateRetados(reto(anaId, myPhone).getId(), "1");
        Connection.updateRetados(reto(luisId, myPhone).getId(), "1");
        Connection.updateRetados(reto(evaId, myPhone).getId(), "2");
        Connection.retos();

        RetadosActivity retados = Robolectric.buildActivity(RetadosActivity.class).setup().get();

        // Only the accepted incoming challenges from Ana and Luis are listed. Eva's declined one
        // and the outgoing one to Ana are left out. Each row shows the challenger and that
        // challenger's total.
        assertEquals(2, ((ListView) retados.findViewById(R.id.retados_list)).getAdapter().getCount());
        assertEquals("Ana", cell(retados, R.id.retados_list, 0, R.id.usuario));
        assertEquals("150", cell(retados, R.id.retados_list, 0, R.id.retado));
        assertEquals("Luis", cell(retados, R.id.retados_list, 1, R.id.usuario));
        assertEquals("90", cell(retados, R.id.retados_list, 1, R.id.retado));
    }

    @Test
    public void rankingListsLedThenJoinedGroupsCreatesAGroupAndOpensTheOthers() throws Exception {
        String ana = register("Ana", phone()), me = register("Yo", phone());
        // A null total sets the identity without storing any record.
        String meId = as(me, null);
        // The group is created while this user is the current identity.
        Connection.insertGrupo(meId, "Verde" + run);
        String anaId = as(ana, null);
        Connection.insertGrupo(anaId, "Azul" + run);
        Connection.insertGrupo(anaId, "Rojo" + run);
        Connection.insertAsignarGrupo(anaId, "Azul" + run, meId);
        login(me);
        Connection.insertAsignarGrupo(meId, "Azul" + run, meId); // what answering Ana's group challenge adds

        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
        drain();
        ListView groups = ranking.findViewById(R.id.listView);
        // The group this user leads comes first, then the one it joined. Ana's Rojo has no link to
        // this user and is absent.
        assertEquals(2, groups.getAdapter().getCount());
        assertEquals("Verde" + run, cell(ranking, R.id.listView, 0, R.id.grupo));
        assertEquals("Azul" + run, cell(ranking, R.id.listView, 1, R.id.grupo));

        // The blank name comes first: its dialog still closes but no group is added, since the
        // count rises only from 2 to 3 over both passes.
        for (String name : new String[]{"  ", "Nuevo" + run}) {
            ranking.findViewById(R.id.nuevo).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.grupo)).setText(name);
            dialog.findViewById(R.id.confirmar).performClick();
            assertFalse(dialog.isShowing());
            // drain waits only for tasks queued before its marker, so a second call covers any
            // task queued by the results the first one ran.
            drain();
            drain();
        }
        assertEquals(3, groups.getAdapter().getCount());
        // The new group is led by this user, so it goes among the led groups, ahead of the joined
        // Azul.
        assertEquals("Nuevo" + run, cell(ranking, R.id.listView, 1, R.id.grupo));
        assertEquals("Azul" + run, cell(ranking, R.id.listView, 2, R.id.grupo));

        ranking.findViewById(R.id.ver_retos).performClick();
        assertEquals(RetadosActivity.class.getName(), shadowOf(ranking).getNextStartedActivity().getComponent().getClassName());
        // Row 2 is Azul, which this user joined but does not lead. That is why "lider" is "0", and
        // the ranking screen finishes as it opens the group.
        groups.performItemClick(null, 2, 0);
        Intent open = shadowOf(ranking).getNextStartedActivity();
        assertEquals(RankingGruposActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Azul" + run, open.getStringExtra("grupo"));
        assertEquals("0", open.getStringExtra("lider"));
        assertTrue(ranking.isFinishing());
    }

    @Test
    public void groupRankingShowsMembersRecordsAndTheLeaderAddsMembers() throws Exception {
        String martaPhone = phone(), unknown = phone(), g = "Verde" + run;
        String ana = register("Ana", phone()), luis = register("Luis", phone()), pedro = register("Pedro", phone());
        String marta = register("Marta", martaPhone), me = register("Yo", phone());
        // The totals are Ana 300, Luis 90, Pedro 500, Marta 120 and Yo 200. Pedro never joins, so
        // 500 must not appear in the table.
        String anaId = as(ana, "300"), luisId = as(luis, "90");
        as(pedro, "500");
        String martaId = as(marta, "120"), meId = as(me, "200");
        Connection.insertGrupo(meId, g);
        Connection.insertAsignarGrupo(meId, g, anaId);
        Connection.insertAsignarGrupo(meId, g, luisId);
        login(me);
        // Plain digits this time, with no prefix to strip.
        Agenda.number = martaPhone;
        Robolectric.setupContentProvider(Agenda.class, ContactsContract.AUTHORITY);

        // "lider" "1" opens the leader's view. The same intent is reused later with "0".
        Intent intent = new Intent().putExtra("grupo", g).putExtra("lider", "1");
        RankingGruposActivity grupo = Robolectric.buildActivity(RankingGruposActivity.class, intent).setup().get();
        drain();
        assertEquals(g, ((TextView) grupo.findViewById(R.id.grupo)).getText().toString());
        assertEquals(View.VISIBLE, grupo.findViewById(R.id.agregar).getVisibility());
        // Rows are ordered by total, highest first: 300, 200, 90. Each row shows the numbered
        // name, the three parts and the total.
        assertTable(grupo, "1. Ana 10 20 270 300", "2. Yo 10 20 170 200", "3. Luis 10 20 60 90");

        // By contact: Marta has the app, so she is challenged within the group and becomes a member.
        pickContact(grupo, grupo.findViewById(R.id.agregar));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("¿Desea retar a Marta por un total de 200 puntos?", text(confirm, R.id.text_retar_dialog));
        confirm.findViewById(R.id.yes).performClick();
        drain();
        // A challenge made from a group carries the group's name instead of "none".
        assertEquals(g, reto(meId, martaPhone).getGrupo());
        // Marta is listed at once, without answering the challenge, and sorts in by 120 between
        // 200 and 90.
        assertTable(grupo, "1. Ana 10 20 270 300", "2. Yo 10 20 170 200", "3. Marta 10 20 90 120", "4. Luis 10 20 60 90");

        // Typed in, a number of no user: the challenge is stored and the invitation offered; no new row.
        typeContact(grupo.findViewById(R.id.agregar), "Pepe", unknown);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        drain();
        assertEquals(g, reto(meId, unknown).getGrupo());
        Dialog invite = ShadowDialog.getLatestDialog();
        assertEquals("La persona retada no tiene la app, ¿desea notificar por whatsApp?", text(invite, R.id.text_retar_dialog));
        invite.findViewById(R.id.yes).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(grupo).getNextStartedActivity().getAction());
        // Still four rows, because no account has the typed phone.
        assertEquals(4, ((ListView) grupo.findViewById(R.id.listView)).getAdapter().getCount());

        // A member (not the leader) sees the group without the add button.
        login(marta);
        intent.putExtra("lider", "0");
        grupo = Robolectric.buildActivity(RankingGruposActivity.class, intent).setup().get();
        drain();
        // The add button is hidden with INVISIBLE rather than removed with GONE.
        assertEquals(View.INVISIBLE, grupo.findViewById(R.id.agregar).getVisibility());
    }

    @Test
    public void aGroupWithNoRecordsYetShowsTheFirstOnesAMemberBrings() throws Exception {
        // Connection is pointed at a new WebServiceStub, so the group lookup sees only data this
        // test writes.
        WebServiceStub fresh = WebServiceStub.start(0);
        Connection.webservice = fresh.baseUrl();
        String evaPhone = phone(), g = "Verde" + run;
        String eva = register("Eva", evaPhone), me = register("Yo", phone());
        String meId = as(me, null);
        Connection.insertGrupo(meId, g);
        login(me);
        Intent intent = new Intent().putExtra("grupo", g).putExtra("lider", "1");
        RankingGruposActivity grupo = Robolectric.buildActivity(RankingGruposActivity.class, intent).setup().get();
        drain();
        // With no member records, the screen never sets an adapter.
        assertNull(((ListView) grupo.findViewById(R.id.listView)).getAdapter());

        // The records are stored after the screen opened. as(me) runs last so that this user is
        // the identity again when adding Eva.
        as(eva, "90");
        as(me, "200");
        typeContact(grupo.findViewById(R.id.agregar), "Eva", evaPhone);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        drain();
        // Adding Eva reloads the table, which now shows both records in total order.
        assertTable(grupo, "1. Yo 10 20 170 200", "2. Eva 10 20 60 90");
        fresh.stop();
    }

    @Test
    public void emptyFieldsAndNoRecordStoreNoChallenge() throws Exception {
        // Registered and logged in without as(), so this user has no record.
        login(register("Nuevo", phone()));
        Agenda.number = phone();
        Robolectric.setupContentProvider(Agenda.class, ContactsContract.AUTHORITY);
        Intent group = new Intent().putExtra("grupo", "Verde" + run).putExtra("lider", "1");
        // Both screens get the group intent; RetarActivity is expected to work with the extras
        // present as well.
        for (Class<? extends Activity> screen : Arrays.asList(RetarActivity.class, RankingGruposActivity.class)) {
            // Cleared so the latest toast and alert come from this screen.
            ShadowToast.reset();
            ShadowAlertDialog.reset();
            Activity a = Robolectric.buildActivity(screen, group).setup().get();
            drain();
            View opener = a.findViewById(screen == RetarActivity.class ? R.id.contact : R.id.agregar);
            // A blank name gives the missing-fields toast. "Pepe" passes that check but hits the
            // zero record and gets the NO_RECORD alert. The entry dialog closes either way.
            for (String name : new String[]{" ", "Pepe"}) assertFalse(typeContact(opener, name, Agenda.number).isShowing());
            assertEquals("Faltan campos por completar", ShadowToast.getTextOfLatestToast());
            assertEquals(NO_RECORD, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // Cleared again so the picker path must raise its own alert.
            ShadowAlertDialog.reset();
            pickContact(a, opener);
            assertEquals(NO_RECORD, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            drain();
        }
        // Nothing was stored from either screen.
        Connection.retos();
        assertEquals(0, FerrovialList.retos.size());
    }

    /**
     * The alert shown when the user's record is 0.
     */
    private static final String NO_RECORD = "Tu record actual es de 0 puntos, debes jugar para poder retar";

    @Test
    public void backAndHeaderNavigation() throws Exception {
        login(register("Yo", phone()));
        Intent group = new Intent().putExtra("grupo", "Verde" + run).putExtra("lider", "1");
        // Each row holds the screen, where its back button leads, and whether the hardware back
        // key is also checked.
        Object[][] screens = {{RetarActivity.class, MainActivity.class, true}, {RetadosActivity.class, MainActivity.class, false},
                {RankingActivity.class, MainActivity.class, true}, {RankingGruposActivity.class, RankingActivity.class, true}};
        for (Object[] s : screens) {
            // Every screen gets the group intent; only RankingGruposActivity needs its extras.
            Activity a = Robolectric.buildActivity((Class<Activity>) s[0], group).setup().get();
            drain();
            DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
            a.findViewById(R.id.menu_button).performClick();
            // Idling for a second lets the drawer's opening animation run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            drawer.computeScroll(); // what drawing a frame does: the slide ends
            assertTrue(drawer.isDrawerVisible(Gravity.RIGHT));
            ((ListView) a.findViewById(R.id.left_drawer)).performItemClick(null, 8, 0);
            assertEquals(RankingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            a.findViewById(R.id.back).performClick();
            assertEquals(((Class<?>) s[1]).getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertTrue(a.isFinishing());
            if ((Boolean) s[2]) {
                // The back key must start the same screen as the header button; the earlier start
                // has already been taken from the queue.
                a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                assertEquals(((Class<?>) s[1]).getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    /**
     * The row count must match first. Each row is then the five cells joined by single spaces, so
     * the name cell includes its position, as in "1. Ana".
     */
    private static void assertTable(Activity a, String... rows) {
        assertEquals(rows.length, ((ListView) a.findViewById(R.id.listView)).getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            String row = "";
            for (int id : new int[]{R.id.usuario, R.id.microondas, R.id.bombilla, R.id.television, R.id.total})
                row += (row.isEmpty() ? "" : " ") + cell(a, R.id.listView, i, id);
            assertEquals(rows[i], row);
        }
    }
}
