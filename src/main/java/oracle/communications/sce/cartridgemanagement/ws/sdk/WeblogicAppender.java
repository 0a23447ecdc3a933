/*
 * Forwards log4j events to WebLogic's NonCatalogLogger under a configurable subsystem name. The
 * WebLogic logger is created only in activateOptions, so the subsystem has to be set before that
 * call. Until activation, and after close, checkEntryConditions rejects each event and reports
 * why, instead of writing it.
 */
package oracle.communications.sce.cartridgemanagement.ws.sdk;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.spi.ErrorCode;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.ThrowableInformation;

import weblogic.logging.NonCatalogLogger;

public class WeblogicAppender
  extends AppenderSkeleton
{
  protected NonCatalogLogger wlsLogger = null;
  
  /**
   * Used as the logger's subsystem when none is configured before activation.
   */
  protected String subSystem = "Unknown";
  
  public WeblogicAppender() {}
  
  public WeblogicAppender(Layout layout, String subSystem)
  {
    setLayout(layout);
    this.subSystem = subSystem;
  }
  
  public void setSubSystem(String subSystem)
  {
    this.subSystem = subSystem;
  }
  
  public String getSubSystem()
  {
    return this.subSystem;
  }
  
  /**
   * Builds the logger from the current subsystem; calling setSubSystem afterwards does not affect
   * the logger until this runs again.
   */
  public void activateOptions()
  {
    this.wlsLogger = new NonCatalogLogger(getSubSystem());
  }
  
  public boolean requiresLayout()
  {
    return true;
  }
  
  /**
   * A second call returns at once; clearing the logger makes any later append fail the entry
   * check.
   */
  public synchronized void close()
  {
    if (this.closed) {
      return;
    }
    this.closed = true;
    
    this.wlsLogger = null;
  }
  
  protected void append(LoggingEvent event)
  {
    if (!checkEntryConditions()) {
      return;
    }
    try
    {
      String msg = null;
      // With no layout, the rendered message is sent unformatted even though requiresLayout
      // returns true.
      if (this.layout != null) {
        msg = this.layout.format(event);
      } else {
        msg = event.getRenderedMessage();
      }
      ThrowableInformation thrInfo = event.getThrowableInformation();
      // FATAL maps to error and any other level to debug.
      switch (event.getLevel().toInt())
      {
      case Level.INFO_INT: 
        if (thrInfo == null) {
          this.wlsLogger.info(msg);
        } else {
          this.wlsLogger.info(msg, thrInfo.getThrowable());
        }
        break;
      case Level.WARN_INT: 
        if (thrInfo == null) {
          this.wlsLogger.warning(msg);
        } else {
          this.wlsLogger.warning(msg, thrInfo.getThrowable());
        }
        break;
      case Level.FATAL_INT: 
      case Level.ERROR_INT: 
        if (thrInfo == null) {
          this.wlsLogger.error(msg);
        } else {
          this.wlsLogger.error(msg, thrInfo.getThrowable());
        }
        break;
      case Level.DEBUG_INT: 
      default: 
        if (thrInfo == null) {
          this.wlsLogger.debug(msg);
        } else {
          this.wlsLogger.debug(msg, thrInfo.getThrowable());
        }
        break;
      }
    }
    catch (Exception e)
    {
      // Failures while formatting or logging go to the log4j error handler instead of propagating
      // to the code that logged the event.
      this.errorHandler.error("Could not log message!", e, ErrorCode.GENERIC_FAILURE);
    }
  }
  
  /**
   * The closed check comes first, so a closed appender warns through LogLog rather than reporting
   * a missing logger.
   */
  protected boolean checkEntryConditions()
  {
    if (this.closed)
    {
      LogLog.warn("Not allowed to write to a closed appender.");
      return false;
    }
    if (this.wlsLogger == null)
    {
      this.errorHandler.error("No logger set for the appender named [" + this.name + "].");
      return false;
    }
    return true;
  }
}
