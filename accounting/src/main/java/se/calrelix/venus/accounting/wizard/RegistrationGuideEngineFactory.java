package se.calrelix.venus.accounting.wizard;

import org.openide.WizardDescriptor;

import se.calrelix.venus.accounting.wizard.xml.RegistrationGuide;

public class RegistrationGuideEngineFactory {

	/**
	 * The engine is chosen by guide name, ignoring case. Names that match nothing get the default
	 * engine. A null guide or name throws.
	 */
	public static RegistrationGuideEngine getEngine(WizardDescriptor wizardDescriptor){
		RegistrationGuide guide = (RegistrationGuide) wizardDescriptor.getProperty("registrationGuideName");
		if(isBusinessEntertainment(guide)){
			return new BusinessEntertainmentRegistrationGuideEngine(wizardDescriptor);
		} else if(isBusinessEntertainmentWithAlcohol(guide)){
			return new BusinessEntertainmentWithAlcoholRegistrationGuideEngine(wizardDescriptor);
		} else if(isEmployeeSalary(guide)){
			return new EmployeeSalaryRegistrationGuideEngine(wizardDescriptor);
		} else if(guide.getName().equalsIgnoreCase("G950")) {
			return new TaxReturnRegistrationGuideEngine(wizardDescriptor);
		} else {
			return new DefaultRegistrationGuideEngine(wizardDescriptor);
		}
	}
	
	/*
	 * Returns true if the specified registration guide corresponds to the
	 * G607 or G763, business entertainment, guide.
	 */
	private static boolean isBusinessEntertainment(RegistrationGuide guide){
		// Both names get the same engine without alcohol. G608 is routed separately.
		return
		guide.getName().equalsIgnoreCase("G607") ||
		guide.getName().equalsIgnoreCase("G763");
		
	}
	
	private static boolean isBusinessEntertainmentWithAlcohol(RegistrationGuide guide){
		return
		guide.getName().equalsIgnoreCase("G608");
		
	}
	
	/*
	 * Returns true if the specified registration guide corresponds to the
	 * G700 or G701, employee salaries, guide.
	 */
	private static boolean isEmployeeSalary(RegistrationGuide guide){
		return
		guide.getName().equalsIgnoreCase("G701") ||
		guide.getName().equalsIgnoreCase("G700");
		
	}
	
}
