package Telbetix.smec_s.utility.windowsprocess;

import Telbetix.smec_s.utility.StringUtility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One tasklist row. Which fields get filled depends on the parser used; the others stay null and
 * toString leaves them out, except processName and pid.
 */
public class WindowsProcess 
{	/*	Image Name, PID, Session Name, Session#, Mem Usage, Status, User Name, CPU Time,Window Title
		java.exe                   6332 RDP-Tcp#2                  1      1.272.476 K Unknown         Non disponibileS-1-5-18"                N/D                                    
	*/

	String processName;
	String pid;
	String sessionName;
	String sessionId;
	String memoryUsage;
	String state;
	String userName;
	String cpuTime;
	String windowTitle;
	String[] processes;
	
	/**
	 * @return the state
	 */
	public String getState() 
	{
		return state;
	}
	/**
	 * @param state the state to set
	 */
	public void setState(String state) 
	{
		this.state = state;
	}
	/**
	 * @return the userName
	 */
	public String getUserName() 
	{
		return userName;
	}
	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) 
	{
		this.userName = userName;
	}
	/**
	 * @return the cpuTime
	 */
	public String getCpuTime() 
	{
		return cpuTime;
	}
	/**
	 * @param cpuTime the cpuTime to set
	 */
	public void setCpuTime(String cpuTime) 
	{
		this.cpuTime = cpuTime;
	}
	/**
	 * @return the windowTitle
	 */
	public String getWindowTitle() 
	{
		return windowTitle;
	}
	/**
	 * @param windowTitle the windowTitle to set
	 */
	public void setWindowTitle(String windowTitle) 
	{
		this.windowTitle = windowTitle;
	}
	/**
	 * @return the processes
	 */
	public String[] getProcesses() 
	{
		return processes;
	}
	/**
	 * @param processes the processes to set
	 */
	public void setProcesses(String[] processes) 
	{
		this.processes = processes;
	}
	
	/**
	 * The line type must match the switch used for the listing, because each format has its own
	 * column order. SIMPLE and any unmatched type go to setLineSimple.
	 */
	public void setLine(String line, WindowsUtility.LIST_DETAIL aLineType)
	{
		switch (aLineType)
		{
			case SERVICE:
				setLineService(line);
				break;
			case DETAIL:
				setLineDetail(line);
				break;
			case MODULE:
				setLineModule(line);
				break;
			case SIMPLE:
			default:
				setLineSimple(line);
				break;
		}

	} // end-setLine(String line)

	// matches each double-quoted CSV field; group 3 is the field content
	Pattern p = Pattern.compile("((\")(.*?)(\"))[,]*");
	
	/**
	 * Fields are assigned by position: image name, PID, session name, session number, memory
	 * usage. Extra fields are ignored. A header line is parsed the same way, as data.
	 */
	private void setLineSimple(String line)
	{	
		Matcher m = p.matcher(line);
		
		int match =0;
		
		while (m.find()) 
		{
			switch (match)
			{
				case 0:
					processName=m.group(3);
					break;
				case 1:
					pid=m.group(3);
					break;
				case 2:
					sessionName=m.group(3);
					break;
				case 3:
					sessionId=m.group(3);
					break;
				case 4:
					memoryUsage=m.group(3);
					break;
			}
			
			System.out.println(m.groupCount()+"group:" + m.group(3) );
			match++;
		}
	}
	
	private void setLineModule(String line)
	{
		System.out.println(line);
	}

	/**
	 * The /V columns add status, user name, CPU time and window title after the first five.
	 */
	private void setLineDetail(String line)
	{
		Matcher m = p.matcher(line);
		
		int match =0;
		
		while (m.find()) 
		{
			switch (match)
			{
				case 0:
					processName=m.group(3);
					break;
				case 1:
					pid=m.group(3);
					break;
				case 2:
					sessionName=m.group(3);
					break;
				case 3:
					sessionId=m.group(3);
					break;
				case 4:
					memoryUsage=m.group(3);
					break;
				case 5:
					state=m.group(3);
					break;
				case 6:
					userName=m.group(3);
					break;
				case 7:
					cpuTime=m.group(3);
					break;
				case 8:
					windowTitle=m.group(3);
					break;
			}
			
			System.out.println(m.groupCount()+"group:" + m.group(3) );
			match++;
		}
	}

	/**
	 * The /SVC columns are image name, PID and services. The whole quoted services field is one
	 * match, so its inner commas survive until the split.
	 */
	private void setLineService(String line)
	{
		Matcher m = p.matcher(line);
		
		int match =0;
		
		while (m.find()) 
		{
			switch (match)
			{
				case 0:
					processName=m.group(3);
					break;
				case 1:
					pid=m.group(3);
					break;
				case 2:
					// A services value "A,B" becomes ["A","B"]. A value without commas becomes a
					// single element.
					processes=m.group(3).split("[,]");
					break;
			}
			
			match++;
		}
	}
	
	@Override
	public String toString()
	{ 
		StringBuilder b = new StringBuilder();
		
		b.append("processName:").append(processName);
		b.append(" pid:").append(pid);
		
		if ( sessionName != null) 	b.append(" sessionName:").append(sessionName);
		if ( sessionId != null) 	b.append(" sessionId:").append(sessionId);
		if ( memoryUsage != null) 	b.append(" memoryUsage:").append(memoryUsage);
		if ( state != null) 		b.append(" state:").append(state);
		if ( userName != null) 		b.append(" userName:").append(userName);
		if ( cpuTime != null) 		b.append(" cpuTime:").append(cpuTime);
		if ( windowTitle != null) 	b.append(" windowTitle:").append(windowTitle);
		if ( processes != null) 
		{	b.append(" processes:");  
			
			for (int i=0; i < processes.length; i ++) 
			{	b.append(processes[i]);
				
				// The comma goes only between elements, never after the last.
				if (i+1 < processes.length) b.append(",");
			}
	
		}
		
		return b.toString();
	}
	
	// parses a fixed-width line; column widths are given by the "=" separators
	public void  setLine_flat(String line)
	{
		// Shorter lines are sized to 229 so every substring fits. Text beyond 229 is ignored.
		if ( line != null && line.length() < 229) 
		{	line = StringUtility.toSizedString(line, 229, true, ' '); 
		}
		
		String[] s = 
		{	"=========================",
			"========",
			"================",
			"===========",
			"============", 
			"===============", 
			"==================================================", 
			"============", 
			"========================================================================"
		};
		
		String[] t = new String[s.length];
		
		int offset = 0;
		
		for (int i = 0; i < s.length; i ++)
		{	t[i] = line.substring(offset, offset + s[i].length()).trim();
			offset += s[i].length() + 1;
			
			switch(i)
			{	case 0:
					processName	= t[i];
					break;
				case 1:
					pid	= t[i];
					break;
				case 2:
					sessionName = t[i];
					break;
				case 3:
					sessionId = t[i];
					break;
				case 4:
					memoryUsage = t[i];
					break;
				case 5:
					state = t[i];
					break;
				case 6:
					userName = t[i];
					break;
				case 7:
					cpuTime = t[i];
					break;
				case 8:
					windowTitle = t[i];
					break;
					
			} // end-switch

		} // end-for

		System.out.println("processName: " + processName);
		System.out.println("pid        : " + pid	);
		System.out.println("sessionName: " + sessionName);
		System.out.println("sessionId  : " + sessionId);
		System.out.println("memoryUsage: " + memoryUsage);
		System.out.println("state      : " + state);
		System.out.println("userName   : " + userName);
		System.out.println("cpuTime    : " + cpuTime);
		System.out.println("windowTitle: " + windowTitle);
		
	} // end-setLine_flat
	
	/**
	 * @return the processName
	 */
	public String getProcessName() 
	{
		return processName;
	}

	/**
	 * @param processName the processName to set
	 */
	public void setProcessName(String processName) 
	{
		this.processName = processName;
	}

	/**
	 * @return the pid
	 */
	public String getPid() 
	{
		return pid;
	}

	/**
	 * @param pid the pid to set
	 */
	public void setPid(String pid) 
	{
		this.pid = pid;
	}

	/**
	 * @return the sessionName
	 */
	public String getSessionName() 
	{
		return sessionName;
	}

	/**
	 * @param sessionName the sessionName to set
	 */
	public void setSessionName(String sessionName) 
	{
		this.sessionName = sessionName;
	}
	
	/**
	 * @return the sessionId
	 */
	public String getSessionId() 
	{
		return sessionId;
	}

	/**
	 * @param sessionId the sessionId to set
	 */
	public void setSessionId(String sessionId) 
	{
		this.sessionId = sessionId;
	}

	/**
	 * @return the memoryUsage
	 */
	public String getMemoryUsage() 
	{
		return memoryUsage;
	}

	/**
	 * @param memoryUsage the memoryUsage to set
	 */
	public void setMemoryUsage(String memoryUsage) 
	{
		this.memoryUsage = memoryUsage;
	}

}
