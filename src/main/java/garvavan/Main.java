/*
 * Entry point that selects one mediation service by name, loads its two configuration files, and
 * hands control to that service's start method. Arguments have the form -key=value. Any exception,
 * including a missing argument, is printed and main returns normally.
 */
package garvavan;

import com.jalrolix.mediation.combineprocess.CombineMain;
import com.jalrolix.mediation.convertProcess.ConvertMain;
import com.jalrolix.mediation.exportfile.ExportMain;
import com.jalrolix.mediation.filterProcess.FilterMain;
import com.jalrolix.mediation.getfileprocess.GetFileMain;
import com.jalrolix.mediation.pushfileprocess.PushFileMain;
import com.jalrolix.mediation.util.Configuration;
import com.jalrolix.mediation.util.DatabaseConfig;

import java.net.UnknownHostException;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanRegistrationException;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;

public class Main
{
    public static void main(String args[]) throws UnknownHostException, MalformedObjectNameException,
                                          InstanceAlreadyExistsException, MBeanRegistrationException, NotCompliantMBeanException
    {
        try
        {
            String service = null;
            String configuration = null;
            String databaseConfig = null;
            // Parse "-key=value" arguments: service name and configuration file paths
            if ((args != null) && (args.length >= 0))
            {
                // For example, "-service=getFile" splits into "-service" and "getFile". Arguments
                // without '=' and unknown keys are ignored, and a repeated key keeps its last
                // value.
                for (int i = 0; i < args.length; i++)
                {

                    String arg = args[i];

                    if ((arg != null) && (arg.trim().length() > 0))
                    {
                        String[] arr = arg.split("=");
                        if ((arr != null) && (arr.length >= 2))
                        {
                            if (arr[0].equals("-service"))        service = arr[1].trim();
                            else if (arr[0].equals("-file.configuration")) configuration = arr[1].trim();
                            else if (arr[0].equals("-file.databaseconfig")) databaseConfig = arr[1].trim();
                        }
                    }
                }
            }
            // All three arguments are required. The first one missing throws, and the catch below
            // prints it, so no config is loaded.
            if(service == null)    throw new Exception("Service is null");
            if(configuration == null)    throw new Exception("Not any file configuration path");
            if(databaseConfig == null)    throw new Exception("Not any file database config path");

            // Both files are loaded before any service object is created, because each service
            // reads domain_code from Configuration in its field initializer.
            DatabaseConfig.loadConfig(databaseConfig);
            Configuration.loadConfig(configuration);

            // At most one of these names can match. An unrecognised service name runs nothing, and
            // main simply returns.
            if(service.equals("convertFile")) new ConvertMain().start();
            if(service.equals("getFile")) new GetFileMain().start();
            if(service.equals("filter")) new FilterMain().start();
            if(service.equals("pushFile")) new PushFileMain().start();
            if(service.equals("combineFile")) new CombineMain().start();
            if(service.equals("exportFile")) new ExportMain().start();
        }
        catch (Exception ex)
        {
            // Exceptions are printed rather than rethrown, so the declared checked exceptions
            // never leave main from inside this block.
            ex.printStackTrace();
        }
    }
}
