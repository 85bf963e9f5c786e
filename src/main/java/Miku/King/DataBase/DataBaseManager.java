/*
 * Opens one JDBC connection, to MySQL when the flag is set or otherwise to a data.db SQLite file
 * in the plugin's data folder. It then makes sure a mking table with UUID, wins and name columns
 * exists. The connection is kept for the life of the object and handed out by getConnection; the
 * other getters return the constructor's settings.
 */
package Miku.King.DataBase;

import Miku.King.Main;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class DataBaseManager {

    private Connection con;
    private boolean MySQL;
    private String host,
            user,
            url,
            pass,
            dbname;
    private int port;

    /**
     * Подключение к БД (MySQL или SQLite) и создание таблицы
     * @param mysql да или нет
     * @param Host хост
     * @param Port порт
     * @param DBname название БД
     * @param User пользователь
     * @param Pass пароль
     */
    public DataBaseManager(boolean mysql, String Host, int Port,
                           String DBname, String User, String Pass) throws ClassNotFoundException {
        MySQL = mysql;
        host = Host;
        user = User;
        pass = Pass;
        dbname = DBname;
        port = Port;

        if (MySQL) {
            url = "jdbc:mysql://" + host + ":" + port + "/" + dbname + "?useUnicode=true&characterEncoding=UTF-8";

            // Loading the driver by class name can throw ClassNotFoundException, which the
            // constructor passes on to its caller.
            Class.forName("com.mysql.jdbc.Driver");

            // A failed connect is only printed, leaving con null.
            try {
                con = DriverManager.getConnection(url, user, pass);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            url = "jdbc:sqlite:" + Main.getInstance().getDataFolder() + File.separator + "data.db";

            Class.forName("org.sqlite.JDBC");

            try {
                con = DriverManager.getConnection(url);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // Without a connection the table step is skipped, and getConnection then returns null to
        // callers.
        if (con == null) return;

        try {
            Statement s = con.createStatement();
            if (MySQL) {
                // IF NOT EXISTS makes repeated construction harmless: an existing table and its
                // rows are kept.
                s.executeUpdate("CREATE TABLE IF NOT EXISTS mking ( UUID TEXT " +
                        "CHARACTER SET utf8mb4 " +
                        "COLLATE utf8mb4_general_ci NOT NULL , " +
                        "wins INT NOT NULL, " +
                        "name  TEXT " +
                        "CHARACTER SET utf8mb4 " +
                        "COLLATE utf8mb4_general_ci NOT NULL " +
                        ") ENGINE = InnoDB CHARSET=utf8 COLLATE utf8_general_ci;"
                );
            } else {
                s.executeUpdate("CREATE TABLE IF NOT EXISTS mking ( " +
                        "UUID TEXT, " +
                        "wins INT, " +
                        "name TEXT " +
                        ");"
                );
            }
            s.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Connection getConnection() {
        return con;
    }

    public boolean isMySQL() {
        return MySQL;
    }

    public String getHost() {
        return host;
    }

    public String getDBname() {
        return dbname;
    }

    public int getPort() {
        return port;
    }
}
