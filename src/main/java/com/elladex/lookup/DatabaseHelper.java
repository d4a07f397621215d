/*
 * Creates and seeds a local SQLite database of stores. On first open it builds two tables, stores
 * and stores_info, and fills them with fixed rows keyed by a short sid. stores holds per-store
 * display data: sname, a host in surl, a page in bfurl and an sstatus flag. stores_info holds one
 * uncat URL per sid, and most of those end in an empty query parameter so a search term can
 * follow. SQLiteOpenHelper decides when the callbacks run: onCreate when the file has no version
 * yet, and onUpgrade when the stored version is below the one given to the constructor. Every
 * statement is either create-if-absent or insert-or-ignore, so replaying onCreate on existing
 * tables only adds rows that clash with nothing already present.
 */
package com.elladex.lookup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Callers reach the data through getReadableDatabase or getWritableDatabase, inherited from
 * SQLiteOpenHelper. The first such call opens or creates the file and triggers the callbacks
 * below, so that call can do disk work and run every statement in onCreate.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // "CursorDemo" is the database file name in the app's database directory, and null selects
        // the default cursor factory. Version 1 is what a newly created file is stamped with, so a
        // file already at version 1 triggers neither callback on later opens.
        super(context, "CursorDemo", null, 1);
    }

    /**
     * SQLiteOpenHelper calls this inside a transaction. If any statement below throws, the tables
     * and rows roll back together and the version stays unset, so the next open runs the whole
     * method again from the start.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // sid, sname, surl and bfurl are each UNIQUE, so a seed row that repeats any one of them
        // is dropped whole by INSERT OR IGNORE instead of raising an error. AUTOINCREMENT starts
        // _id at 1 on a fresh table and gives each accepted insert a number above every one used
        // before.
        db.execSQL("CREATE TABLE IF NOT EXISTS stores (_id integer PRIMARY KEY AUTOINCREMENT, sid VARCHAR unique, sstatus integer, sname VARCHAR unique, surl VARCHAR unique, bfurl VARCHAR unique)");
        // Every seeded row sets sstatus to 1. OR IGNORE leaves an existing row with the same sid
        // untouched, so changing a value in one of these literals does not alter a database that
        // already holds that row.
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('amz',1,'Amazon','amazon.com','http://www.amazon.com/Black-Friday/b?node=384082011')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('target',1,'Target','target.com','http://www.target.com/c/target-black-friday/-/N-5q0f2')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('bb',1,'BestBuy','bestbuy.com','http://www.bestbuy.com/BlackFriday')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('ngg',1,'Newegg','newegg.com','http://www.newegg.com/global/in/Black-Friday-Deals-Sales/PromotionStore/ID-42?')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('bh',1,'B&H','bhphotovideo.com','http://www.bhphotovideo.com/c/buy/Holiday-Specials/ci/19976/N/4076157760')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('walmart',1,'Walmart','walmart.com','http://www.walmart.com/cp/black-friday/1076614')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('ebay',1,'Ebay','ebay.com','http://deals.ebay.com/black-friday-cyber-monday')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('bn',1,'Barnes & Noble','barnesandnoble.com','http://www.barnesandnoble.com/u/Black-Friday-Cyber-Monday-Deals/379003308/')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('overstock',1,'Overstock','overstock.com','http://www.overstock.com/black-friday')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('sears',1,'Sears','sears.com','http://www.sears.com/black-friday-deals/dap-120000000299794')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('jr',1,'JR','jr.com','http://www.jr.com')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('tigerdirect',1,'TigerDirect','tigerdirect.com','http://www.tigerdirect.com/sectors/campaigns/include/blackfriday_retailAd.asp')");
        // No foreign key links stores_info.sid to stores.sid; a pair is tied only by equal sid
        // text. uncat is also UNIQUE, so two rows cannot share one search URL. The first twelve
        // stores rows and these twelve go in the same sid order, and each later store is inserted
        // directly before its stores_info row. On a fresh database with nothing ignored, a sid
        // therefore gets the same _id in both tables, and the next pair gets _id 13 in each.
        db.execSQL("CREATE TABLE IF NOT EXISTS stores_info (_id integer PRIMARY KEY AUTOINCREMENT, sid VARCHAR unique, uncat VARCHAR unique)");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('amz','http://www.amazon.com/s/ref=nb_sb_noss_1?url=search-alias%3Daps&field-keywords=')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('target','http://www.target.com/s?searchTerm=')");
        // Text placed after this value extends the final st= parameter. The earlier keys=
        // parameter already carries a fixed value and does not receive the term.
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('bb','http://www.bestbuy.com/site/searchpage.jsp?_dyncharset=ISO-8859-1&_dynSessConf=&id=pcat17071&type=page&sc=Global&cp=1&nrp=15&sp=&qp=&list=n&iht=y&usc=All+Categories&ks=960&fs=saas&saas=saas&keys=keys&st=')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('ngg','http://www.newegg.com/Product/ProductList.aspx?Submit=ENE&DEPA=0&Order=BESTMATCH&Description=')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('bh','http://www.bhphotovideo.com/c/search?N=0&InitialSearch=yes&sts=ma&Ntt=')");
        // This uncat is only the site root, with no empty parameter at the end. A few later rows
        // are built the same way, so not every uncat has a slot for a term.
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('walmart','http://www.walmart.com')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('ebay','http://www.ebay.com/sch/i.html?_trksid=p2050601.m570.l1313.TR0.TRC0.Xapple+ipod&_nkw=')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('bn','http://www.barnesandnoble.com/noresults? store=allproducts&keyword=')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('overstock','http://www.overstock.com')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('sears','http://www.sears.com')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('jr','http://www.jr.com/product/productListing.jsp?Ntt=')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('tigerdirect','http://www.tigerdirect.com/applications/SearchTools/search.asp?keywords=')");
        // From here to the end, each store's stores row is followed at once by its stores_info
        // row. The doubled quote in this sname literal is SQL's escape for one apostrophe: seven
        // characters sit between the outer quotes and six are stored.
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('kohls',1,'Kohl''s','kohls.com','http://www.kohls.com/feature/blackfriday.jsp')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('kohls','http://www.kohls.com/search.jsp?search=')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('macys',1,'Macys','macys.com','http://www.macys.com/m/black-friday/index')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('macys','http://www1.macys.com/shop/search?keyword=')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('meijer',1,'Meijer','meijer.com','http://www.meijer.com/content/content.jsp?pageName=blackfriday')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('meijer','http://www.meijer.com/catalog/search_command.cmd?keyword=')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('officedepot',1,'OfficeDepot','officedepot.com','http://www.officedepot.com')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('officedepot','http://www.officedepot.com/catalog/search.do?Ntt=')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('staples',1,'Staples','staples.com','http://www.staples.com/sbd/cre/marketing/black-friday/')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('staples','http://www.staples.com')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('toysrus',1,'ToysRus','toysrus.com','http://www.toysrus.com/shop/index.jsp?categoryId=16289696')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('toysrus','http://www.toysrus.com/search/index.jsp?kwCatId=&f=Taxonomy/TRUS/2254197&sr=1&kw=')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('walgreens',1,'Walgreens','walgreens.com','http://www.walgreens.com')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('walgreens','http://www.walgreens.com/search/results.jsp?Ntt=')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('hpb',1,'HalfPriceBooks','hpb.com','http://www.hpb.com/')");
        // This uncat is the same text as the bfurl of the same store. UNIQUE is checked per column
        // within one table, so a repeat across the two tables is accepted.
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('hpb','http://www.hpb.com/')");
        // The doubled quote inside the sname literal again stores a single apostrophe.
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('lowes',1,'Lowe''s','lowes.com','http://www.lowes.com/cd_Black+Friday_584207998_')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('lowes','http://www.lowes.com/Search=?storeId=10151&langId=-1&catalogId=10051&N=0&newSearch=true&Ntt=')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('origins',1,'Origins','origins.com','http://www.origins.com')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('origins','http://www.origins.com/products/search/esearch.tmpl?search=')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('kmart',1,'Kmart','kmart.com','http://www.kmart.com')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('kmart','http://www.kmart.com')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('jcpenney',1,'JCPenney','jcpenney.com','http://www.jcpenney.com/blackfridaydeals')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('jcpenney','http://www.jcpenney.com/dotcom/jsp/search/results.jsp?fromSearch=true&ruleZoneName=XGNSZone&_requestid=2196507&Ntt=')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('radioshack',1,'RadioShack','radioshack.com','http://www.radioshack.com')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('radioshack','http://www.radioshack.com/search/index.jsp?kwCatId=13384949&kw=')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('samsclub',1,'Sam''s Club','samsclub.com','http://www.samsclub.com')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('samsclub','http://www.samsclub.com/sams/search/searchResults.jsp?searchCategoryId=all&fromHome=yes&_requestid=231054&searchTerm=')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('6pm',1,'6PM','6pm.com','http://www.6pm.com/black-friday')");
        // This uncat ends with a slash after the host and has no query parameter at all, so text
        // placed after it becomes a path rather than a query value.
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('6pm','http://www.6pm.com/')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('gamestop',1,'GameStop','gamestop.com','http://www.gamestop.com/blackfriday')");
        // This uncat ends with a dash inside a query value rather than with '=', so a term placed
        // after it joins that value instead of filling a parameter of its own.
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('gamestop','http://www.gamestop.com/browse?nav=16k-3-')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('farmandfleet',1,'Blain''s Farm & Fleet','farmandfleet.com','http://www.farmandfleet.com')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('farmandfleet','http://www.farmandfleet.com/s/?fc=&ft=')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('dollargeneral',1,'Dollar General','dollargeneral.com','http://www.dollargeneral.com')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('dollargeneral','http://www.dollargeneral.com/search/index.jsp?kwCatId=&kw=')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('bjs',1,'BJ''s','bjs.com','http://www.bjs.com/seasonal/black-friday-savings.category.3000000000000021009.28511.2004991.1')");
        // An appended term lands only in the last parameter, originalSearchKeywords=.
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('bjs','http://www.bjs.com/webapp/wcs/stores/servlet/Search?catalogId=10201&storeId=10201&langId=-1&pageSize=40&currentPage=1&searchKeywords=&tASearch=&originalSearchKeywords=')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('fleetfarm',1,'Mills Fleet Farm','fleetfarm.com','http://www.fleetfarm.com')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('fleetfarm','http://www.fleetfarm.com/search/?q=')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('homedepot',1,'Home Depot','homedepot.com','http://www.homedepot.com/c/black_friday_savings')");
        // This uncat ends in a path segment followed by a slash, so a term placed after it becomes
        // the next path segment, not a query value.
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('homedepot','http://www.homedepot.com/s/')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('josbank',1,'Jos A Bank','josbank.com','http://www.josbank.com')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('josbank','http://www.josbank.com/menswear/shop/BSAOmnifindQueryCmd?storeId=11001&catalogId=10050&ip_state=&ip_sortBy=&ip_constrain=&ip_navtype=search&pageSize=12&currentPage=0&searchCategory=searchView&langId=-1&errorViewName=SearchResultsView&searchKeywords=')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('beallsflorida',1,'Bealls Florida','beallsflorida.com','http://www.beallsflorida.com')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('beallsflorida','http://www.beallsflorida.com/SearchDisplay?storeId=10151&catalogId=12003&langId=-1&pageSize=&beginIndex=0&searchSource=Q&sType=SimpleSearch&resultCatEntryType=2&showResultsPage=true&pageView=image&searchTerm=')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('officemax',1,'OfficeMax','officemax.com','http://www.officemax.com')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('officemax','http://www.officemax.com/catalog/noSearchResults.jsp?searchTerm=')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('oldnavy',1,'Old Navy','oldnavy.gap.com','http://www.oldnavy.com/products/black-friday.jsp')");
        // This uncat uses the same subdomain host that surl holds for this store, which differs
        // from the host in its bfurl.
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('oldnavy','http://oldnavy.gap.com/browse/search.do?searchText=')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('sportsauthority',1,'Sports Authority','sportsauthority.com','http://www.sportsauthority.com/eComm-Holiday-Collections/Black-Friday-Deals/category.jsp?categoryId=10986965')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('sportsauthority','http://shop.sportsauthority.com/search?w=')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('cabelas',1,'Cabela''s','cabelas.com','http://www.cabelas.com/category/Black-Friday/468246780.uts')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('cabelas','http://www.cabelas.com/catalog/search.cmd?form_state=searchForm&N=0&fsch=true&Ntk=AllProducts&Ntt=')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('bonton',1,'Bon-Ton','bonton.com','http://www.bonton.com')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('bonton','http://www.bonton.com/shop/?catalogId=10051&storeId=10001&langId=-1&mm=1&query=')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('bedbathandbeyond',1,'Bed Bath & Beyond','bedbathandbeyond.com','http://www.bedbathandbeyond.com')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('bedbathandbeyond','http://www.bedbathandbeyond.com/store/search/search.jsp?view=grid&_dyncharset=UTF-8&Keyword=')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('biglots',1,'Big Lots','biglots.com','http://www.biglots.com')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('biglots','http://www.biglots.com/search?query=')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('sierratradingpost',1,'Sierra Trading Post','sierratradingpost.com','http://www.sierratradingpost.com/lp2/black-friday-deals/?showlocalization=True')");
        // This uncat does not end with an empty parameter: sierratradingpost is a dash_replace
        // store in DisplayStores, so the term takes the place of "janedoe" and nothing is appended.
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('sierratradingpost','http://www.sierratradingpost.com/s~janedoe/?perPage=24')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('basspro',1,'Bass Pro','basspro.com','http://www.basspro.com')");
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('basspro','http://www.basspro.com/webapp/wcs/stores/servlet/Navigation?storeId=10151&catalogId=10051&langId=-1&searchTerm=')");
        db.execSQL("INSERT OR IGNORE INTO stores (sid,sstatus,sname,surl,bfurl) VALUES ('google',1,'Google','google.com','http://www.google.com')");
        // Unlike the other rows, this uncat uses https and a host that differs from the one in
        // surl, so code comparing the two columns cannot assume the hosts match.
        db.execSQL("INSERT OR IGNORE INTO stores_info (sid, uncat) VALUES ('google','https://www.google.co.in/search?q=')");
    }

    /**
     * This method is empty. Version 1 is given to the constructor, so the framework does not call
     * it for a file already at version 1. If that number is raised, existing databases pass
     * through here and receive no new tables or rows, because onCreate does not run again on a
     * file that already has a version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
