/*
 * Describes a JDBC destination: the driver class, url, credentials and a Hibernate Dialect built
 * from a class-name constant. Its executor for this destination is a SqlExecutor.
 */
package Telbetix.smeui.uiutilities.database.export.executor.jdbc;

import Telbetix.smeui.uiutilities.database.export.api.DestinationDescriptor;
import Telbetix.smeui.uiutilities.database.export.api.Executor;

import org.hibernate.dialect.Dialect;
import org.hibernate.dialect.DialectFactory;

public class DBDescriptor implements DestinationDescriptor {


    /**
     * These class names are meant to be passed to setDialect; the two undefined constants are
     * plain markers rather than class names.
     */
    public static final String MYSQL_INNODB_DIALECT = "org.hibernate.dialect.MySQLInnoDBDialect";
    public static final String DB2400_DIALECT = "org.hibernate.dialect.DB2400Dialect";
    public static final String HSQL_DIALECT = "org.hibernate.dialect.HSQLDialect";
    public static final String POSTGRES_DIALECT = "org.hibernate.dialect.PostgreSQLDialect";
    public static final String SQLSERVER_DIALECT = "org.hibernate.dialect.SQLServerDialect";
    public static final String UNDEFINED_DIALECT_CSVRELIQUE = "undefined_csvrelique";
    public static final String UNDEFINED_DIALECT = "undefined";
    private String userName;
    private String url;
    private String password;
    private String driverName;
    private Dialect dialect;
    private String dialectConstant;

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Dialect getDialect() {
        return dialect;
    }

    /**
     * The constant is stored before the dialect is built. If building fails, the stack trace is
     * printed, the previous dialect stays in place, and getDialectConstant returns the new string.
     */
    public void setDialect(String dialectConstant) {
        this.dialectConstant = dialectConstant;
        try {
            dialect = DialectFactory.buildDialect(dialectConstant);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDialectConstant() {
        return dialectConstant;
    }

    @Override
    public Executor createExecutor() {
        // A new executor is created on every call.
        return new SqlExecutor();
    }
}
