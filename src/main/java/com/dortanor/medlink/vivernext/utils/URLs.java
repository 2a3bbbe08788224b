/*
 * Holds server endpoint strings and key-name strings as static fields. Many endpoints are built by
 * concatenating DOMAIN or DOMAINIMAGES during class initialization. Reassigning a base field later
 * does not update the strings that were already derived from it. Other endpoints are written out
 * in full and do not depend on either base field.
 */
package com.dortanor.medlink.vivernext.utils;

public class URLs {
	public final static String resetPassword = "https://mealplanner.example/api/v1/user/reset-password";

	/**
	 * This base ends with a slash, so the paths added to it have no leading slash. DOMAIN has no
	 * trailing slash, and its suffixes start with one.
	 */
	public static String DOMAINIMAGES = "https://mealplanner.example/";

	public static String DOMAIN = "https://mealplanner.example/api/v1";

	public static String REGISTER = DOMAIN + "/user/register";

	public static String AUTHENTICATE = DOMAIN + "/user/authenticate";

	/**
	 * Endpoints built on DOMAINIMAGES use the index.php API paths. Register, authenticate, profile
	 * and password reset use the DOMAIN paths.
	 */
	public static String SYNCRECIPES = DOMAINIMAGES + "api/index.php/recipes";

	public static String SYNCMAILSUBSCRIBED = DOMAINIMAGES
			+ "api/index.php/user/subscribed";

	public static String SYNCINSIGHTS = DOMAINIMAGES
			+ "api/index.php/insights";

	public static String CREATEMAINMEAL = DOMAINIMAGES
			+ "api/index.php/mainmeal/create";

	public static String UPDATEMAINMEAL = DOMAINIMAGES
			+ "api/index.php/mainmeal/update";

	public static String DELETEMAINMEAL = DOMAINIMAGES
			+ "api/index.php/mainmeal/delete";

	public static String CREATEMEALSIMPLE = DOMAINIMAGES
			+ "api/index.php/simplemeal/create";

	public static String UPDATEMEALSIMPLE = DOMAINIMAGES
			+ "api/index.php/simplemeal/update";

	public static String DELETEMEALSIMPLE = DOMAINIMAGES
			+ "api/index.php/simplemeal/delete";

	public static String CREATEMEMEALRECIPE = DOMAINIMAGES
			+ "api/index.php/recipemeal/create";

	public static String UPDATEMEMEALRECIPE = DOMAINIMAGES
			+ "api/index.php/recipemeal/update";

	public static String DELETEMEEALRECIPE = DOMAINIMAGES
			+ "api/index.php/recipemeal/delete";

	/**
	 * Unlike the create, update and delete meal endpoints, this one ends with a slash.
	 */
	public static String LISTMAINMEAL = DOMAINIMAGES
			+ "api/index.php/mainmeal/list/";

	/**
	 * Written out in full rather than built from DOMAINIMAGES, so a change to that base field does
	 * not reach this entry or the other literal endpoints.
	 */
	public static String CREATESHOPPINGLIST = "https://mealplanner.example/api/index.php/shoppinglist/create/";

	public static String UPDATESHOPPINGLIST = "https://mealplanner.example/api/index.php/shoppinglist/default/";

	public static String CREATESHOPPINGLISTITEM = "https://mealplanner.example/api/index.php/shoppinglist/";

	public static String UPDATESHOPPINGLISTITEM = "https://mealplanner.example/api/index.php/shoppinglistitem/select/";

	public static String DELETESHOPPINGLIST = "https://mealplanner.example/api/index.php/shoppinglist/delete/";

	public static String DELETESHOPPINGLISTItem = "https://mealplanner.example/api/index.php/shoppinglistitem/delete/";

	public static String GETPUBLICITY = "https://mealplanner.example/api/index.php/publicity/list/";
	
	public static String REMOVEDRECIPES = "https://mealplanner.example/api/index.php/deletedrecipes/list/";
	
	public static String LISTFILTERS =  "https://mealplanner.example/api/index.php/filters/";
	
	public static String UPDATEPROFILE = "https://mealplanner.example/api/index.php/user/update/";
	
	
	/**
	 * Short key strings rather than addresses, kept next to the endpoints.
	 */
	public static String heightKey = "height";
	public static String weightKey = "weight";
	public static String ageKey = "age";
	public static String localtKey = "local";
	public static String referalKey = "referal";
	
	
	public static String  GETLISTCREDIT = " https://mealplanner.example/api/index.php/user/transactions/list/";
	
	
	/**
	 * Each setting key's value is the same as its own name.
	 */
	public static String settingMeal = "settingMeal";
	public static String settingShopping = "settingShopping";
	public static String settingUpdate = "settingUpdate";
	public static String settingEvents = "settingEvents";
	public static String settingMail = "settingMail";
	public static String settingSound = "settingSound";
	
	public static String LISTFAVORITESRECIPES = "https://mealplanner.example/api/index.php/recipe/favorite/list/";

	public static String ADDFAVORITESRECIPES = "https://mealplanner.example/api/index.php/recipe/favorite/add/";
	
	public static String REMOVEFAVORITESRECIPES =  "https://mealplanner.example/api/index.php/recipe/favorite/delete/";
	
	public static String filters =  "filters";
	
	
	public static String notificationRecipe = "notificationRecipe";
	public static String notificationMeal = "notificationMeal";
	public static String notificationShopping = "notificationShopping";
	public static String notificationInsight = "notificationInsight";

	/**
	 * The stored key text is "apiToken".
	 */
	public static String TOKENKEY = "apiToken";
	

	public static String PRESENTATIONVIDEO = "PRESENTATIONVIDEO";
	public static String LOGINKEY = "viverLogin";
	/**
	 * RESETPASSWORD produces the same text as the literal resetPassword at the top, but it follows
	 * DOMAIN as it is at class initialization.
	 */
	public static String PROFILE = DOMAIN+"/user/profile";
	public static String RESETPASSWORD = DOMAIN + "/user/reset-password";
	public static String INSIGHTCREATEDKEY = "insightCreated";
	public static String INSIGHTUPDATEDKEY = "insightUpdated";

	/**
	 * These are final, but DOMAINIMAGES is not a compile-time constant. They are therefore
	 * computed when the class initializes and are not inlined into callers.
	 */
	public static final String addTransaction = DOMAINIMAGES
			+ "api/index.php/user/transactions/create/";
	
	public static final String listTranscation = DOMAINIMAGES
			+ "api/index.php/user/transactions/list/";
	public static final String addBoughtRecipe = DOMAINIMAGES
			+ "api/index.php/recipe/bought/add/";

	public static final String deleteBoughtRecipe = DOMAINIMAGES
			+ "api/index.php/recipe/bought/delete/";

	public static final String listBoughtRecipe = DOMAINIMAGES
			+ "api/index.php/recipe/bought/list/";

	public static final String uploadPicture = DOMAINIMAGES
			+ "api/index.php//user/upload";

	public final static String UPDATE_PASSSWORD = DOMAINIMAGES + "api/index.php/user/updatepassword";
	
}
