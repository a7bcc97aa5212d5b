/*
 * Command-line check that a database can be opened before an upgrade. setup parses the arguments,
 * stores the database name in a static field and opens an embedded JDBC connection. main then
 * closes that connection and prints readiness messages built from the stored name. Any failure
 * prints the exception and exits with status 1.
 */
package com.taldevex.tools;

import java.sql.Connection;
import java.sql.DriverManager;

public class toolsPreUpgrade
{


    public static void main(String[] args)
    {
        try {
            Connection con = setup(args);
            if (con != null) {
                con.close();
                System.out.println(
                "Database "+m_DBName+" is ready for upgrading to release 5.1");
                System.out.println( "Pre-Upgrade is finished successfully");
            }
        } catch (Exception e) {
           System.out.println(e);
           System.exit(1);
        }
    }

    private static Connection setup(String[] args) throws Exception 
    {
        try {
              
           String userid="pbpublic", password="pbpublic";       
           if (args.length < 1)
           {   
              System.out.println("Syntax: toolsPreUpgrade dbname [-userid userid] "+
                               "[-password password]");
              System.exit(1);
           }
           m_DBName  = args[0];
		      // After the database name, options are matched case-insensitively and each needs a
		      // following value; "db -USERID bob" sets the user, while "db -userid" with no value,
		      // or any other word, prints the syntax and exits with status 1.
		      for (int i = 1; i < args.length; i++) {
			     String l_arg = args[i].toLowerCase();
			     if(l_arg.startsWith("-")) {
			        if(l_arg.equals("-userid") && i + 1 < args.length) {
                                i++;
			           userid = args[i]; 
                   } else if(l_arg.equals("-password") && i + 1 < args.length) {
			           i++;
			           password = args[i]; 
			        } else {
			           System.out.println("Syntax: toolsPreUpgrade dbname [-userid userid] "+
                                "[-password password]");
                              System.exit(1);
                   }
               } else {   
                   System.out.println("Syntax: toolsPreUpgrade dbname [-userid userid] "+
                             "[-password password]");
                              System.exit(1);
               }
           }               

           String Driver = "com.taldevex.jdbc.jdbcUniversalDriver";
           String URL = "jdbc:pointbase:embedded:"+m_DBName ;
		     
           Class.forName(Driver); 
           Connection  con = DriverManager.getConnection(URL,
                                                              userid, password);
           System.out.println( 
                      "Database "+m_DBName+" Connected");
           return con;
        } catch (Exception e) {
           throw e;
        }
   }

   /**
    * Set by setup and read by main, so setup must run first.
    */
   private static String m_DBName; 

}
