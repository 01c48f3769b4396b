/*
 * Runs a timed batch of identical XML requests as a TimerTask and records how long each one took.
 * run() opens a transaction on a non-default session and calls the request iNumCall times, keeping
 * each call's start and end in parallel arrays and writing one PERF_DET row per call. It then
 * closes the transaction, builds an AS400PerformanceResult with the min, max and average per-call
 * time, and writes one PERF summary row. When scheduled, setNumProgTest must first supply a
 * numeric progressive number, which run increments and publishes as a UI variable.
 */
package Telbetix.smeui.uiperformance;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlService;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.TimerTask;

public class AS400PerformanceMonitor extends TimerTask
{
	private final static String SEPA = "\t";
	private UIFunInputStructure iFun;
	private String iCodCon;// set on constructor;
	private int iNumCall;// set on constructor
	private String iNumProgTest;
	private int iCallCount = 0;// set to zero on constructor
	private int iInterval;// set on constructor
	/**
	 * Replaced with a new result at the end of every run, so getResult returns null until the
	 * first run completes.
	 */
	private AS400PerformanceResult iResult;// set after method run()
	private String iTestID;
	private int iNumTest; //numero di test eseguiti nel gruppo
	  /**
	   * When true, run increments the progressive test number and stores it in the
	   * *PERFORMANCE_MONITOR_NUM_TEST variable.
	   */
	  private boolean isSkeduled;

	
	/**
	 * Selects which statistic compute derives from the per-call durations.
	 */
	enum COMPUTE
	{AVERAGE,MIN,MAX}
	
	public AS400PerformanceMonitor(UIFunInputStructure aFun, String aCodCon, String aNumCall,
			String aInterval, String aNumTest, String aIdTest)
	{
		
		this.iFun = aFun;
		this.iCodCon = aCodCon;
		this.iTestID = aIdTest;
		// A null argument skips parsing and leaves the field at zero; only text that fails to
		// parse gets the fallback value.
		if (aNumCall != null)
		{
			try
			{
				this.iNumCall = Integer.parseInt(aNumCall);
			} catch (Exception e)
			{
				LogManager.error(e);
				this.iNumCall = 100; // Default = 100
			}
		}
		if (aInterval != null)
		{
			try
			{
				// The interval arrives in minutes and is kept in milliseconds, e.g. "2" gives 2 *
				// 60 * 1000 = 120000, while the parse fallback is already in milliseconds.
				this.iInterval = Integer.parseInt(aInterval) * 60 * 1000;
			} catch (Exception e)
			{
				LogManager.error(e);
				this.iInterval = 5000; // Default = 5 Sec
			}
		}
		if (aNumTest != null)
		{
			try
			{
				this.iNumTest = Integer.parseInt(aNumTest);
			} catch (Exception e)
			{
				LogManager.error(e);
				this.iNumTest = 5;
			}
		}
	}
	
	 void setNumProgTest(String aNumProgTest)
	  {
	    iNumProgTest = (aNumProgTest);
	  }
	  
	  String getNumProgTest()
	  { 
	    return iNumProgTest;
	  }
	  
	  void isScheduled(boolean isSkeduled) {
			this.isSkeduled = isSkeduled;		
		}
	
	
	@Override
	public void run()
	{

		// Every connection code except the default session gets a transaction opened here and
		// closed after the loop, before results are built.
		if (!SessionManager.getInstance().isDefaultSession(iCodCon))
		{
			SessionManager.getInstance().openTransaction(iCodCon);
		}

		UIXmlService vXmlService = new UIXmlService(MainGuiFrame.getFramePrincipale(),iFun);
		long startTimeList[] = new long[iNumCall];
		long endTimeList[] = new long[iNumCall];
		// Never reset inside the loop, so one failed call marks the final result as errored even
		// if later calls succeed.
		boolean vErrorState = false;
		long vTestStartTime = System.currentTimeMillis();
		// Only the last call's response survives the loop and goes into the result.
		String vResponse = null;
		for (int i = 0; i < iNumCall; i++)
		{
			// Times are taken around each request, failures included, so a failed call still
			// counts toward min, max and average.
			startTimeList[i] = System.currentTimeMillis();
			try
			{
				vResponse = vXmlService.requestXML(MainGuiFrame.getClientSessionID(), MainGuiFrame.getServerSessionID(), true, -1L, -1, false);
			} catch (Exception e)
			{
				vErrorState = true;
				vResponse = "";
				LogManager.error(e);
			}
			endTimeList[i] = System.currentTimeMillis();
			// istituire log
			logDet(vResponse, i, startTimeList[i], endTimeList[i], vErrorState);
		}
		
	    if(isSkeduled) {
	    // iNumProgTest must hold an integer string here, otherwise Integer.parseInt throws and no
	    // result is built; e.g. "7" becomes "8".
	    int b=    Integer.parseInt(iNumProgTest);
	    b++;
		iNumProgTest=String.valueOf(b);
		UIVariableManager.setVarValue("*PERFORMANCE_MONITOR_NUM_TEST", iNumProgTest);
	    }
		
		long vTestEndTime = System.currentTimeMillis();

		if (!SessionManager.getInstance().isDefaultSession(iCodCon))
		{
			SessionManager.getInstance().closeTransaction();
		}

		// setta risultati adatti
		iResult = new AS400PerformanceResult();
		iResult.setCodCon(iCodCon);
		iResult.setErrorState(vErrorState);
		iResult.setFun(iFun);
		iResult.setStartTime(vTestStartTime);
		iResult.setEndTime(vTestEndTime);
		iResult.setAverageTime(compute(startTimeList, endTimeList, COMPUTE.AVERAGE));
		iResult.setMinTime(compute(startTimeList, endTimeList, COMPUTE.MIN));
		iResult.setMaxTime(compute(startTimeList, endTimeList, COMPUTE.MAX));
		iResult.setTestID(iTestID);
		iResult.setResponse(vResponse);
		// istituire log PERF
		log(vResponse, vTestStartTime, vTestEndTime, vErrorState);

	}

	
	/**
	 * MIN starts from Long.MAX_VALUE, MAX and AVERAGE from zero; AVERAGE sums the deltas and
	 * divides through BigDecimal with 16 significant digits. Example: durations 10, 20 and 40 ms
	 * give min 10, max 40 and average 70 / 3 ≈ 23.33.
	 */
	private double compute(long[] startTimeList, long[] endTimeList, COMPUTE compute)
	{
		double result = 0;
		if(compute == COMPUTE.MIN)
		{
			result = Long.MAX_VALUE;
		}
		
		for(int i = 0; i < startTimeList.length; i++)
		{
			long delta = endTimeList[i] - startTimeList[i];
			switch(compute)
			{
				case AVERAGE:
					result = result + delta;
				break;
			
				case MIN:
					if(delta < result) result = delta;
				break;
				
				case MAX:
					if(delta > result) result = delta;
				break;
			}
		}
		if(compute == COMPUTE.AVERAGE)
		{
			BigDecimal sum = new BigDecimal(String.valueOf(result));
			BigDecimal average = sum.divide(new BigDecimal(startTimeList.length), MathContext.DECIMAL64);
			result = average.doubleValue();
		}
		return result;
	}

	/**
	 * Writes one tab-separated PERF_DET row: connection code, test id, progressive number,
	 * one-based call index, start, end, elapsed milliseconds and the quoted function text.
	 */
	private void logDet(String aResponse, int aTestIndex, long aStartTime, long aEndTime, boolean aErrorState)
	{
		StringBuilder b = new StringBuilder();
	    b.append(iCodCon).append(SEPA);
	    b.append(iTestID).append(SEPA);
	    b.append(iNumProgTest).append(SEPA);
		b.append(aTestIndex + 1).append(SEPA);// aggiunge uno perche' il
												// conteggio parte da zero
		b.append(aStartTime).append(SEPA);
		b.append(aEndTime).append(SEPA);
		b.append(aEndTime - aStartTime).append(SEPA);
		b.append("\"").append(iFun.toString()).append("\"").append(SEPA);
		LogManager.info("PERF_DET", b.toString());
	}
	
	private void log(String aResponse, long aStartTime, long aEndTime, boolean aErrorState)
	{
		StringBuilder b = new StringBuilder();
		b.append(iCodCon).append(SEPA);
		b.append(iTestID).append(SEPA);
		b.append(iNumProgTest).append(SEPA);
		b.append(aStartTime).append(SEPA);
		b.append(aEndTime).append(SEPA);
		b.append(aEndTime - aStartTime).append(SEPA);
		// Integer division of the whole run's span, so loop overhead is included and the fraction
		// dropped, e.g. 1000 ms over 3 calls logs 333.
		b.append((aEndTime - aStartTime)/iNumCall).append(SEPA);
		b.append("\"").append(iFun.toString()).append("\"").append(SEPA);
		LogManager.info("PERF", b.toString());
	}

	/**
	 * Flattens a response onto one line by turning every carriage return and line feed into a
	 * space; a null argument throws.
	 */
	private String checkResult(String aResponse)
	{
		String vResponse = aResponse.replace('\r', ' ');
		vResponse = vResponse.replace('\n', ' ');
		return vResponse;
	}
	
	public AS400PerformanceResult getResult()
	{
		return iResult;
	}
	
	public int getNumTest()
	{
		return this.iNumTest;
	}
	
	public int getIntervalInMillis()
	{
		return this.iInterval;
	}
	
	public int getNumCall()
	{
		return this.iNumCall;
	}

}
