/*
 * Opens a connection through the driver, creates an orders table, inserts three rows with one
 * prepared statement whose parameters are reset on each pass, then runs a parameterized query and
 * prints each row it returns. Try-with-resources closes the connection at the end.
 */
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Connects through the driver, makes a table, stores rows with parameters and reads them back.
 * Run after the build: java -cp 'target/classes:target/lib/*' example/Example.java [DIR]
 * (the database "example" is made anew in DIR, by default the system's temporary directory).
 */
public class Example {
    public static void main(String[] args) throws Exception {
        // Loads the driver class before DriverManager is asked for a connection.
        Class.forName("com.taldevex.jdbc.jdbcUniversalDriver");
        // With no argument, the database lives in the JVM's temporary directory.
        String home = args.length > 0 ? args[0] : System.getProperty("java.io.tmpdir");
        String url = com.taldevex.jdbc.jdbcUniversalDriver.URL_PREFIX + "example;create=force;database.home=" + home;
        try (Connection con = DriverManager.getConnection(url, null, null)) {
            Statement st = con.createStatement();
            st.execute("CREATE TABLE orders (id INTEGER IDENTITY PRIMARY KEY, customer VARCHAR(20) NOT NULL,"
                + " amount DECIMAL(8,2), placed DATE DEFAULT CURRENT_DATE)");
            PreparedStatement insert = con.prepareStatement(
                "INSERT INTO orders (customer, amount, placed) VALUES (?, ?, ?)");
            String[] customers = {"Ada", "Brendan", "Chen"};
            // The amounts are strings, so each BigDecimal holds its value exactly, with the two
            // decimals the column declares.
            String[] amounts = {"19.90", "250.00", "7.25"};
            for (int i = 0; i < customers.length; i++) {
                insert.setString(1, customers[i]);
                insert.setBigDecimal(2, new BigDecimal(amounts[i]));
                // Appending i + 1 gives days 1, 2 and 3; the single-digit suffix fits only while
                // there are fewer than ten customers.
                insert.setDate(3, Date.valueOf("2024-03-0" + (i + 1)));
                insert.executeUpdate();
            }
            PreparedStatement query = con.prepareStatement(
                "SELECT id, customer, amount, amount * 2, placed FROM orders WHERE amount > ?");
            // Only 19.90 and 250.00 exceed 10, so two rows print, each with its amount doubled;
            // 7.25 is filtered out.
            query.setBigDecimal(1, new BigDecimal("10"));
            ResultSet rs = query.executeQuery();
            while (rs.next()) {
                System.out.println(rs.getInt(1) + " " + rs.getString(2) + " " + rs.getBigDecimal(3) + " "
                    + rs.getBigDecimal(4) + " " + rs.getDate(5));
            }
        }
    }
}
