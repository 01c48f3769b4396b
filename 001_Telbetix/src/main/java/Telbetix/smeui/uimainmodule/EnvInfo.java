/*
 * Value holder for one environment: its code, description and user entry code, plus a validity
 * flag and an error message. Each field has a plain getter and setter with no checks, so any field
 * can be null. toString renders all five values in one line, so that the holder can be written to
 * a log or shown in a message.
 */
package Telbetix.smeui.uimainmodule;

public class EnvInfo 
{
	private String codiceAmbiente;
	private String codiceIngressoUtente;
	private String descrizioneAmbiente;
	
	private boolean isValidEnv;
	private String errorMessage;
	
	public boolean isValidEnv() 
	{
		return isValidEnv;
	}

	public void setValidEnv(boolean isValidEnv) 
	{
		this.isValidEnv = isValidEnv;
	}

	public String getCodiceAmbiente() 
	{
		return codiceAmbiente;
	}
	public void setCodiceAmbiente(String codiceAmbiente) 
	{
		this.codiceAmbiente = codiceAmbiente;
	}
	public String getCodiceIngressoUtente() 
	{
		return codiceIngressoUtente;
	}
	public void setCodiceIngressoUtente(String codiceIngressoUtente) 
	{
		this.codiceIngressoUtente = codiceIngressoUtente;
	}
	public String getDescrizioneAmbiente() 
	{
		return descrizioneAmbiente;
	}
	public void setDescrizioneAmbiente(String descrizioneAmbiente) 
	{
		this.descrizioneAmbiente = descrizioneAmbiente;
	}
	public void setErrorMessage(String message)
	{
		this.errorMessage = message;
	}
	public String getErrorMessage()
	{
		return this.errorMessage;
	}
	public String toString()
	{
		// Null strings print as empty and the flag prints as OK or NO OK. For example, code A1
		// with the other fields null and the flag false gives "cod.amb:A1, desc.amb:, IU:,
		// isValidEnv:NO OK, err.msg:".
		StringBuilder b = new StringBuilder();
		b.append("cod.amb:").append(codiceAmbiente==null?"":codiceAmbiente);
		b.append(", desc.amb:").append(descrizioneAmbiente==null?"":descrizioneAmbiente);
		b.append(", IU:").append(codiceIngressoUtente==null?"":codiceIngressoUtente);
		b.append(", isValidEnv:").append(isValidEnv?"OK":"NO OK");
		b.append(", err.msg:").append(errorMessage==null?"":errorMessage);
		return b.toString();
	}
}
