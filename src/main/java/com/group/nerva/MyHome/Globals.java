/*
 * Holds process-wide static values shared across screens: backend base addresses, one endpoint
 * string per server script, and mutable login, notification, menu, navigation and user state.
 * Endpoint strings are concatenated from siteURL once, when the class initializes, so reassigning
 * siteURL later leaves them unchanged. Every field except IMAGE_URL can be reassigned from
 * anywhere, and all values return to these initial settings when the process restarts.
 */
package com.group.nerva.MyHome;

public class Globals {
    /**
     * Base address for uploaded files; GlobalDetailActivity prefixes it to image names and
     * document paths.
     */
    public static final String IMAGE_URL = "http://app-backend.example/SD08/msf/";

    public static int countryid = 1;

    public static boolean logged;
    public static boolean loggedout;
    public static String accountId = "", accountUserName = "";
    public static String companyID = "";
    public static int last_id = 0;
    public static int notificationCount = 0;

    /**
     * Each endpoint below is this value plus a script name; for example, newsURL is siteURL
     * followed by "News.php".
     */
    public static String siteURL = "http://app-backend.example/json/";
    public static String contactUsURL = siteURL + "contact_us.php";
    public static String aboutUsURL = siteURL + "about_us.php";
    /**
     * albumsURL and albumImagesURL name the same script, as do companiesURL and
     * services_companiesURL, and ordersURL and orders_notifications_URL.
     */
    public static String albumsURL = siteURL + "photo_json.php";
    public static String albumImagesURL = siteURL + "photo_json.php";
    public static String videosURL = siteURL + "video_json.php";
    public static String loginURL = siteURL + "login_json.php";
    public static String registrationURL = siteURL + "Registration_json.php";
    public static String newsURL = siteURL + "News.php";
    public static String sessionsURL = siteURL + "session_json.php";
    public static String docsURL = siteURL + "docs_json.php";
    /**
     * This address already contains a query string, so any further parameters must be joined with
     * "&" rather than "?".
     */
    public static String userAccountURL = siteURL + "index.php?page=login&dir=users&lang=1&ex=2";
    public static String eventsURL = siteURL + "events_json.php";
    public static String commentsURL = siteURL + "comments_json.php";
    public static String add_comment_URL = siteURL + "comments_add_json.php";
    public static String clinicsURL = siteURL + "clinics_json.php";
    public static String offersURL = siteURL + "Offers.php";
    public static String projectsURL = siteURL + "projects_json.php";
    public static String projectsDetailsURL = siteURL + "projectsDetails_json.php";
    public static String ordersURL = siteURL + "orders_notifications.php";
    public static String consultationsURL = siteURL + "consultationList_json.php";
    public static String addOrderURL = siteURL + "Order_json.php";
    public static String addCnsultationsURL = siteURL + "consultation_json.php";
    public static String services_companiesURL = siteURL + "Companies.php";
    public static String companiesURL = siteURL + "Companies.php";
    public static String servicesURL = siteURL + "Services.php";
    public static String productsURL = siteURL + "Products.php";
    public static String companyPhotosURL = siteURL + "CompaniesPhotos_json.php";
    public static String notificationsURL = siteURL + "Notifications.php";
    public static String send_contactUs_messageURL = siteURL + "contact.php";
    public static String maintenanceClientsURL = siteURL + "maintenanceclients_json.php";
    public static String maintenanceClientOrdersURL = siteURL + "maintenanceclientorders_json.php";
    public static String add_project_URL = siteURL + "add_maintenanceclients_json.php";
    public static String add_maintenance_order_URL = siteURL + "add_maintenanceclientorders_json.php";
    public static String orders_notifications_URL = siteURL + "orders_notifications.php";
    public static String submitRatingURL = siteURL + "add_rating_json.php";

    /**
     * Separate last-id and count pairs for services, service offers, products and product offers,
     * each starting at zero.
     */
    public static int service_last_id = 0;
    public static int service_notificationCount = 0;
    public static int service_offer_last_id = 0;
    public static int service_offer_notificationCount = 0;
    public static int product_last_id = 0;
    public static int product_notificationCount = 0;
    public static int product_offer_last_id = 0;
    public static int product_offer_notificationCount = 0;


    public static boolean subMenuOpened = false;
    public static boolean servicesOpened = false;
    public static int subMenuIdOpened = -1;

    public static int mId;
    public static int cId;

    /**
     * GlobalDetailActivity resets these to tab 1 and group 0 before reopening MainActivity.
     */
    public static int globalTabPosition = 1;
    public static int globalGroupPosition = 0;


    public static String offerType = "2";
    public static String productID = "";
    public static String serviceID = "";

    /**
     * The user profile fields all start empty except userGender, which defaults to "1".
     */
    public static String userName = "";
    public static String userEmail = "";
    public static String userGender = "1";
    public static String UserPW = "";
    public static String userLocation = "";
    public static String userAddress = "";
    public static String userLatitude = "";
    public static String userLongitude = "";

    public static String loginMode = "0";

}
