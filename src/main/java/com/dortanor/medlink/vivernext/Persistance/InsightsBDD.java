package com.dortanor.medlink.vivernext.Persistance;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.dortanor.medlink.vivernext.MainActivity;
import com.dortanor.medlink.vivernext.Models.InsightsEntity;
import com.dortanor.medlink.vivernext.Models.NotificationModal;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.utils.SharedPreferenceHelper;
import com.dortanor.medlink.vivernext.utils.URLs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Access to the "insight" table of viverr.db. open() must run before any other method, since bdd
 * stays null until then. The table name given to the constructor applies only to reads and
 * deletes.
 */
public class InsightsBDD {
	private static final int VERSION_BDD = DBHelper.DB_VERSION;
	private static final String NAME_BDD = DBHelper.DB_NAME;
	private String table = "insight";

	private Activity activity;
	private SQLiteDatabase bdd;
	private Context context;
	private DBHelper dbHelper;
	public InsightsBDD(Activity activity,Context context) {
		this.activity = activity;
		this.context = context;
		dbHelper = new DBHelper(context, NAME_BDD, null, VERSION_BDD);
	}

	/**
	 * Leaves activity null. updateInsight and insertInsight read preferences and build the
	 * notification through activity, so they need the Activity constructor instead.
	 */
	public InsightsBDD(Context context) {
		this.context = context;
		dbHelper = new DBHelper(context, NAME_BDD, null, VERSION_BDD);
	}
	
	public InsightsBDD(Context context, String table) {
		super();
		this.table = table;
		this.context = context;
		dbHelper = new DBHelper(context, NAME_BDD, null, VERSION_BDD);
	}
	
	public void open() {
		bdd = dbHelper.getWritableDatabase();
	}

	public void close() {
		bdd.close();
	}

	public SQLiteDatabase getBDD() {
		return bdd;
	}

	/**
	 * Mise a jour de Insights
	 * Cette fonction permet de mettre a jour un Insight dans la base de donnee
	 * Un evenement notification est enregistre et une notification est affichee.
	 * @param insight l'Insight a mettre a jour
	 * @return le nombre de lignes modifiees, ou -1 en cas d'erreur
	 */ 
	public long updateInsight(InsightsEntity insight) {

		ContentValues values = new ContentValues();

	values.put("id", insight.getId());
	
	values.put("title", insight.getTitle());
	
	values.put("title_details_page", insight.getTitleDetailsPage());
	
	values.put("url_picture", insight.getUrlPicture());
	

	long lRetour = -1;
		try {
			// Writes always target "insight", whatever table was given. The notification record
			// below is stored only when this call does not throw. An SQLException is swallowed and
			// -1 is returned.
			lRetour = bdd.update("insight", values, "id=" + insight.getId(),
					null);
			// insertion de la notification dans la base de donnee
			NotificationModal notification = new NotificationModal();
			notification.setType("Insight");
			notification.setNewOrUpdate("Update");
			notification.setIdObject(insight.getId());
			notification.setDate(new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
			DataAccess d = new DataAccess(context);
			d.insertNotification(notification);
			d.closeDataAccess();
			
		} catch (SQLException ex) {

		}
		// The status bar notification is built whatever the database outcome. It is shown only
		// when settingUpdate is false and a non-empty apiToken is stored.
		if(!SharedPreferenceHelper.getBool(URLs.settingUpdate, activity) && !SharedPreferenceHelper.getString("apiToken", activity).equals("")){

			Bitmap bm = BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.searchmenuicon);
			Intent resultIntent = new Intent(activity, MainActivity.class);
			resultIntent.putExtra(URLs.notificationInsight, insight.getId());
			// The insight id is the request code, so each insight keeps its own PendingIntent.
			// FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same id.
			PendingIntent resultPendingIntent = PendingIntent.getActivity(activity, insight.getId(), resultIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder mBuilder =
					new NotificationCompat.Builder(activity)
							.setLargeIcon(bm)
							.setSmallIcon(R.drawable.searchmenuicon)
							.setContentTitle("Insight Update")
							.setDefaults(NotificationCompat.DEFAULT_ALL)

							.setPriority(NotificationCompat.PRIORITY_MAX)
							.setStyle(new NotificationCompat.BigTextStyle()
									.bigText(insight.getTitle()+" is updated"))
							.setAutoCancel(true);

			// With settingSound true the defaults are cleared, so the notification comes without
			// default sound, vibration or lights.
			if(SharedPreferenceHelper.getBool(URLs.settingSound, activity)){
				mBuilder.setDefaults(0);
			}

			mBuilder.setContentIntent(resultPendingIntent);
			// Using the insight id as notification id makes a later create or update notice for
			// the same insight replace the earlier one.
			int mNotificationId = insight.getId();

			NotificationManager mNotifyMgr =
					(NotificationManager) activity.getSystemService(Activity.NOTIFICATION_SERVICE);
			mNotifyMgr.notify(mNotificationId, mBuilder.build());
			//fin de l'insertion de la notification
		}
	
		return lRetour;

	}

	/**
	 * Insertion de Insight
	 * Cette fonction permet d'insrer un Insight dans la base de données et de faite une demande de notification 
	 * En cas de creation il y aura un evenement notification creer et la notification comme quoi l'element est cree 
	 * notification sur la barre de taches
	 * @param insight l'Insight a inserer
	 * @return l'id de la ligne inseree, ou -1 en cas d'erreur
	 */
	public long insertInsight(InsightsEntity insight) {

		ContentValues values = new ContentValues();
		
		values.put("id", insight.getId());
		
	values.put("title", insight.getTitle());
	
	values.put("title_details_page", insight.getTitleDetailsPage());
	
	values.put("url_picture", insight.getUrlPicture());
	

	long lRetour = -1;
		try {

			// insertOrThrow raises SQLException instead of returning -1. Control then goes to the
			// catch, the notification record is skipped and -1 is returned.
			lRetour = bdd
					.insertOrThrow("insight", null, values);
			// insertion de la notification dans la base de donnee

			NotificationModal notification = new NotificationModal();
			notification.setType("Insight");
			notification.setNewOrUpdate("New");
			notification.setIdObject(insight.getId());
			notification.setDate(new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
			DataAccess d = new DataAccess(context);
			d.insertNotification(notification);
			d.closeDataAccess();
			//fin de l'insertion de la notification
			
		} catch (SQLException ex) {
		}

		if(!SharedPreferenceHelper.getBool(URLs.settingUpdate, activity) && !SharedPreferenceHelper.getString("apiToken", activity).equals("")) {

			Bitmap bm = BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.searchmenuicon);
			Intent resultIntent = new Intent(activity, MainActivity.class);
			resultIntent.putExtra(URLs.notificationInsight, insight.getId());
			PendingIntent resultPendingIntent = PendingIntent.getActivity(activity, insight.getId(), resultIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder mBuilder =
					new NotificationCompat.Builder(activity)
							.setLargeIcon(bm)
							.setSmallIcon(R.drawable.searchmenuicon)
							.setContentTitle("Insight Created")
							.setDefaults(NotificationCompat.DEFAULT_ALL)

							.setPriority(NotificationCompat.PRIORITY_MAX)
							.setStyle(new NotificationCompat.BigTextStyle()
									.bigText(insight.getTitle() + " is Created"))
							.setAutoCancel(true);
			if (SharedPreferenceHelper.getBool(URLs.settingSound, activity)) {
				mBuilder.setDefaults(0);
			}

			mBuilder.setContentIntent(resultPendingIntent);
			int mNotificationId = insight.getId();

			NotificationManager mNotifyMgr =
					(NotificationManager) activity.getSystemService(Activity.NOTIFICATION_SERVICE);
			mNotifyMgr.notify(mNotificationId, mBuilder.build());
			//fin de l'insertion de la notification
		}
		return lRetour;
	}

	/**
	 * Récuperer de tous les Insights se trouvant dans la base de données
	 * @return une ArrayList de type ArrayList<InsightsEntity>
	 */
	public ArrayList<InsightsEntity> selectAll() {

		ArrayList<InsightsEntity> list = new ArrayList<InsightsEntity>();
		// Columns are read by position below, so the table must keep the order id, title,
		// title_details_page, url_picture.
		Cursor c = bdd.query(table, new String[] { "*" }, null, null,
				null, null, null);

		if (c.moveToFirst()) {
			do {
// Construction des donnees
				InsightsEntity e = new InsightsEntity();

		e.setId(c.getInt(0));
		
		e.setTitle(c.getString(1));
		
		e.setTitleDetailsPage(c.getString(2));
		
		e.setUrlPicture(c.getString(3));
		
				list.add(e);

			} while (c.moveToNext());
		}

		if (!(c == null) && !c.isClosed()) {
			c.close();
		}
		return list;

	}

	/**
	 * Récuperer un seul Insight se trouvant dans la base de données à partir de l'id
	 * @param id de type int
	 * @return une instance de type InsightsEntity
	 */
	 public InsightsEntity getInsightById(int id){
		
		String selectStatement = "id = "
				+ id;
		InsightsEntity e = new InsightsEntity();
		Cursor c = bdd.query(table, null, selectStatement,
				null, null, null, null);
		// When no row matches, an entity with default fields is returned, never null.
		if (c.moveToFirst()) {
			do {
// Construction des donnees
				
		e.setId(c.getInt(0));
		
		e.setTitle(c.getString(1));
		
		e.setTitleDetailsPage(c.getString(2));
		
		e.setUrlPicture(c.getString(3));
		
				
			} while (c.moveToNext());
		}
		
		if (!(c == null) && !c.isClosed()) {
			c.close();
		}
		return e;
		
	 }

	/**
	 * Insertion des Insights par defaut dans la table insight.
	 */
	public void InsertAll(){
		// Seeds nine fixed rows with ids 1 to 9 in one statement. execSQL throws SQLException if
		// it fails, and nothing here catches it.
		bdd.execSQL("INSERT INTO `insight` (`" + "id" + "`, `" + "title" + "`, `" + "title_details_page" + "`, `" + "url_picture" + "`) VALUES " +
				"('1', 'Anti-inflammatory lifestyle', 'Anti-inflammatory lifestyle', 'http://insights.example/viverhighlights/images/title_1.jpg'), " +
				"('2', 'Antioxidants', 'Antioxidants'," +
				" 'http://insights.example/viverhighlights/images/title_2.jpg') " +
				",('3', 'Essential fatty acids', 'Essential fatty acids', 'http://insights.example/viverhighlights/images/title_3.jpg')," +
				"('4', 'Interesting Sources of Omega-3', 'Interesting Sources of Omega-3', 'http://insights.example/viverhighlights/images/title_4_1.jpg'), " +
				"('5', 'Other Omega Fatty Acids', 'Other Omega Fatty Acids', 'http://insights.example/viverhighlights/images/title_5.jpg') " +
				", ('6', 'Nuts', 'Nuts', 'http://insights.example/viverhighlights/images/title_6.jpg'), " +
				"('7', 'Macro-minerals in the body', 'Macro-minerals in the body', 'http://insights.example/viverhighlights/images/title_7.jpg'), " +
				"('8', 'Turmeric', 'Turmeric', 'http://insights.example/viverhighlights/images/title_8.jpg'), " +
				"('9', 'Ginger', 'Ginger', 'http://insights.example/viverhighlights/images/title_9.jpg')");


	}
	
	/**
	 * Suppression de Insight avec l'id de la base de donnée et non celui du serveur = id
	 * @param id l'id de l'Insight dans la base de donnee
	 * @return le nombre de lignes supprimees
	 */
	public int removeOne(int id) {

		// The id is bound as an argument rather than concatenated into the clause.
		return bdd.delete(table, "`id`=?", new String[] { String.valueOf(id) });

	}
		
	/**
	 * Suppression de tous les Insight de la base de donnée
	 * @return le nombre de lignes supprimees
	 */
	 public int removeAll() {
	 	return bdd.delete(table, null, null);

	 }
}
